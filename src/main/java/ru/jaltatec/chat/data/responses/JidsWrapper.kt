package ru.jaltatec.chat.data.responses

/**
 * Body of POST chat/contacts/enrich: the jids whose people or rooms are asked for.
 */
data class JidsWrapper(val jids: List<String>)

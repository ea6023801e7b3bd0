package ru.jaltatec.chat.data

/**
 * A row of the chats list; [Type] ordinals are the list's view types.
 */
interface ChatInfoItem {
    val id: String

    enum class Type { ChatWithMessages, Contact, LoadAllContactsItem, NoContactsItem, ContactsNotFoundItem }
}

/*
 * Lets a host show the unviewed chats count, which may be null.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.chat.view

interface UnviewChatsDisplay {
    fun showUnviewChatsCount(count: Int?)
}

/*
 * Placeholder row for an empty contact list; default instances share id "0".
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.chat.view

import ru.jaltatec.chat.data.ChatInfoItem

data class NoContactsItem(val some: Int = 0): ChatInfoItem {
    override val id: String get() = some.hashCode().toString()

}

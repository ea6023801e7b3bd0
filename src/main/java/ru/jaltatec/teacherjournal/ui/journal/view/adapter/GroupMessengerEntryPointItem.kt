/*
 * Describes the messenger entry point row, which holds button text, a jid and an optional URL.
 */
package ru.jaltatec.teacherjournal.ui.journal.view.adapter

import ru.jaltatec.teacherjournal.core.view.BaseItem

data class GroupMessengerEntryPointItem(val buttonText: String?,  val jid: String?, val sferumChatUrl: String? = null): BaseItem {
    override val viewType: BaseItem.ViewType
        get() = BaseItem.ViewType.TEACHER_JOURNALS_MESSENGER_ENTRY_POINT

    override val itemId: Long
        get() = hashCode().toLong()

    override fun areItemsTheSame(item: BaseItem): Boolean {
        return super.areItemsTheSame(item)
    }
}

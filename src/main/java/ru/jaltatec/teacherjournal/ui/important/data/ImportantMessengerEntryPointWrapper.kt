/*
 * Wraps an optional messenger entry point as a list item with the IMPORTANT_MESSENGER_ENTRY_POINT
 * view type. Its id comes from the data class hash code, so it changes with the wrapped value.
 */
package ru.jaltatec.teacherjournal.ui.important.data

import ru.jaltatec.teacherjournal.core.network.response.ImportantMessengerEntryPoint
import ru.jaltatec.teacherjournal.core.view.BaseItem

data class ImportantMessengerEntryPointWrapper(
    val messengerEntryPoint: ImportantMessengerEntryPoint?
) : BaseItem {
    override val itemId: Long
        get() = hashCode().toLong()

    override val viewType: BaseItem.ViewType
        get() = BaseItem.ViewType.IMPORTANT_MESSENGER_ENTRY_POINT

    override fun areItemsTheSame(other: BaseItem) = super.areItemsTheSame(other)
}

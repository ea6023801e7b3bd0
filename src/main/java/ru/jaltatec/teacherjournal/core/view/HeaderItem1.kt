/*
 * A list header row whose title alone decides both its id and its equality.
 */
package ru.jaltatec.teacherjournal.core.view

/** A first-level list header. */
data class HeaderItem1(val title: String) : BaseItem {
    override val viewType: BaseItem.ViewType get() = BaseItem.ViewType.HEADER_LEVEL_1
    override val itemId: Long get() = title.hashCode().toLong()
}

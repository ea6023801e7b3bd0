/*
 * Pairs a mark value with a mood string, shown as a MARK list item.
 */
package ru.jaltatec.teacherjournal.core.network.models

import ru.jaltatec.teacherjournal.core.view.BaseItem

data class Mark(
    // NotSet Bad Average Good
    val mood: String? = null,
    val value: String? = null,

    ) : BaseItem {
    /**
     * Id comes from value alone, so marks differing only in mood share it; a null value gives 0.
     */
    override val itemId get() = value.hashCode().toLong()
    override val viewType get() = BaseItem.ViewType.MARK

    companion object {
        const val MOOD_NOT_SET = "NotSet"
        const val MOOD_BAD = "Bad"
        const val MOOD_AVERAGE = "Average"
        const val MOOD_GOOD = "Good"
    }

    override fun areItemsTheSame(item: BaseItem): Boolean =
        super.areItemsTheSame(item)
}

/*
 * A row carrying a count, whose itemId equals that count because an Int hashes to itself.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.members.view.adapter.data

data class ShowAllItem(
    val count: Int
) : MemberItem {
    override val itemId: Long
        get() = count.hashCode().toLong()
}

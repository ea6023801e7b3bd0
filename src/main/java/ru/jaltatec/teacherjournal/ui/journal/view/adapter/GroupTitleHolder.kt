/*
 * Binds a group title row to a single text view that shows the group's full name.
 */
package ru.jaltatec.teacherjournal.ui.journal.view.adapter

import ru.jaltatec.teacherjournal.core.view.BaseItemHolder
import ru.jaltatec.teacherjournal.databinding.ItemGroupTitleBinding

class GroupTitleHolder(val viewBinding: ItemGroupTitleBinding): BaseItemHolder<GroupTitle>(viewBinding.root) {
    override fun bindTo(data: GroupTitle?, position: Int?, totalSize: Int?) {
        // Null data or a null group clears the header text.
        viewBinding.header.text = data?.group?.fullName
    }
}

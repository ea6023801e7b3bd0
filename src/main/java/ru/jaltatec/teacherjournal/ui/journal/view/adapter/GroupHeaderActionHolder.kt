/*
 * Binds a group header that shows the group's full name, plus an action button that reports the
 * group and the clicked view to JournalKeyClickListener.
 */
package ru.jaltatec.teacherjournal.ui.journal.view.adapter

import android.view.View
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.app.getContext
import ru.jaltatec.teacherjournal.core.database.entity.Group
import ru.jaltatec.teacherjournal.core.view.BaseItemHolder
import ru.jaltatec.teacherjournal.databinding.ItemHeaderWithActionBinding

class GroupHeaderActionHolder(
        val viewBinding: ItemHeaderWithActionBinding,
        private val listener: JournalKeyClickListener
) : BaseItemHolder<Group>(
        viewBinding.root
) {
    override fun bindTo(data: Group?, position: Int?, totalSize: Int?) {
        viewBinding.apply {
            header.text = data?.fullName
            action.text = getContext().getString(R.string.group_page)

            // With null data the click does nothing, since the listener needs a group to report.
            action.setOnClickListener { v ->
                data?.let { listener.onGroupPageClick(it, v) }
            }

            // The action is hidden for groups whose parentId is set and nonzero. Null data, a null
            // parentId or 0 keeps it visible.
            action.visibility = if (data?.parentId != null && data.parentId != 0L) View.GONE else View.VISIBLE
        }
    }
}

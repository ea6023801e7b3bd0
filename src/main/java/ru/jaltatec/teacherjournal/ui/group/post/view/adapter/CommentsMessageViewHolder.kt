/*
 * Fills the message row with the string for the item's resource id.
 */
package ru.jaltatec.teacherjournal.ui.group.post.view.adapter

import ru.jaltatec.teacherjournal.core.app.getContext
import ru.jaltatec.teacherjournal.core.view.BaseItemHolder
import ru.jaltatec.teacherjournal.databinding.ItemCommentsMessageBinding

class CommentsMessageViewHolder(val viewBinding: ItemCommentsMessageBinding)
    :BaseItemHolder<CommentsMessageItem>(viewBinding.root) {

    override fun bindTo(data: CommentsMessageItem?, position: Int?, totalSize: Int?) {
        // A null item leaves the previous text in place.
        data?.messageResource?.let {
            viewBinding.messageTextView.text = viewBinding.getContext().getString(it)
        }
    }
}

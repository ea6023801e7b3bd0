/*
 * Compares two comment lists for DiffUtil, using equals for both item identity and content.
 */
package ru.jaltatec.teacherjournal.ui.group.post.view.adapter

import androidx.recyclerview.widget.DiffUtil
import ru.jaltatec.teacherjournal.ui.group.post.data.Comment

class CommentsDiffCallback(private val oldData: List<Comment>, private val newData: List<Comment>): DiffUtil.Callback() {

    override fun getOldListSize() = oldData.size

    override fun getNewListSize() = newData.size

    /**
     * Because identity uses full equality, an edited comment is seen as one removal and one
     * insertion, not as a change.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldData[oldItemPosition] == newData[newItemPosition]

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldData[oldItemPosition] == newData[newItemPosition]
}

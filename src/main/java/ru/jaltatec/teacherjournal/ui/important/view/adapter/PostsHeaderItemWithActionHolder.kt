/*
 * Binds the header row of a posts list, which has two tap targets: the audience label calls the
 * listener's filterClick, and the new-post button passes the bound auditory to createPostClick.
 * The holder keeps no state between binds, so each bindTo call rewrites both texts and both click
 * handlers from the item it is given.
 */
package ru.jaltatec.teacherjournal.ui.important.view.adapter

import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.app.getContext
import ru.jaltatec.teacherjournal.core.network.models.wrappers.Auditory
import ru.jaltatec.teacherjournal.core.view.BaseItemClickListener
import ru.jaltatec.teacherjournal.core.view.BaseItemHolder
import ru.jaltatec.teacherjournal.databinding.ItemPostHeaderWithActionBinding
import ru.jaltatec.teacherjournal.ui.important.data.PostHeaderWithActionItem

class PostsHeaderItemWithActionHolder(
    private val viewBinding: ItemPostHeaderWithActionBinding,
    private val listener: ClickListener
) : BaseItemHolder<PostHeaderWithActionItem>(viewBinding.root) {

    interface ClickListener : BaseItemClickListener {
        fun filterClick()
        fun createPostClick(auditory: Auditory?)
    }

    override fun bindTo(data: PostHeaderWithActionItem?, position: Int?, totalSize: Int?) {
        val auditory = data?.auditory
        viewBinding.apply {
            classChat.text = auditory?.name
            // The button names the audience only when canCreatePost returns true. A null item, a
            // null auditory or a false result falls back to the generic new_post string.
            newPost.text = if (auditory?.canCreatePost() == true) {
                getContext().getString(R.string.new_post_for, auditory?.name)
            } else {
                getContext().getString(R.string.new_post)
            }
            classChat.setOnClickListener { listener.filterClick() }
            newPost.setOnClickListener { listener.createPostClick(auditory) }
        }
    }
}

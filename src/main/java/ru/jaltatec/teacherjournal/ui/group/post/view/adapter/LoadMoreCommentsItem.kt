package ru.jaltatec.teacherjournal.ui.group.post.view.adapter

import ru.jaltatec.teacherjournal.core.view.BaseItem

class LoadMoreCommentsItem: BaseItem {

    override fun getViewType() = BaseItem.ViewType.POST_COMMENT_LOAD_MORE

    /**
     * Every instance shares id 0.
     */
    override fun getItemId() = 0L
}

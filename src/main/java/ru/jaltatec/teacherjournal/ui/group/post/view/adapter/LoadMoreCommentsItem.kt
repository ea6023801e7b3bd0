/*
 * Marks the list row that loads more comments.
 */
package ru.jaltatec.teacherjournal.ui.group.post.view.adapter

import ru.jaltatec.teacherjournal.core.view.BaseItem

class LoadMoreCommentsItem: BaseItem {

    override val viewType get() = BaseItem.ViewType.POST_COMMENT_LOAD_MORE

    /**
     * Every instance has the same id, 0.
     */
    override val itemId get() = 0L
}

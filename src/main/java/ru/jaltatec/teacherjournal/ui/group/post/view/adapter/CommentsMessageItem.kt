/*
 * A list item that shows one message given by a string resource id.
 */
package ru.jaltatec.teacherjournal.ui.group.post.view.adapter

import ru.jaltatec.teacherjournal.core.view.BaseItem

class CommentsMessageItem(val messageResource: Int) : BaseItem {

    override val viewType get() = BaseItem.ViewType.POST_COMMENT_MESSAGE

    /**
     * The id comes from the resource id, so two items with the same message share an itemId.
     */
    override val itemId: Long get() {
        return messageResource.toLong()
    }
}

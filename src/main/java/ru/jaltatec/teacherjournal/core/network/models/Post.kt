/*
 * Describes one notification or post entry with every field optional, shown as a POST list item
 * and Serializable so it can be passed whole under SERIALIZABLE_NAME.
 */
package ru.jaltatec.teacherjournal.core.network.models

import java.io.Serializable

import ru.jaltatec.teacherjournal.core.database.entity.Attachment
import ru.jaltatec.teacherjournal.core.view.BaseItem

data class Post(
        val id: Long? = null,
        val type: NotificationType? = null,
        val eventKey: String? = null,
        val eventUrl: String? = null,
        val eventSign: String? = null,
        val topicEventKey: String? = null,
        val topicLogoUrl: String? = null,
        val title: String? = null,
        val subtitle: String? = null,
        val text: String? = null,
        val previewUrl: String? = null,
        val createdDateTime: Long? = null,
        val commentsCount: Int? = null,
        val isNew: Boolean? = null,
        val authorName: String? = null,
        val likes: Likes? = null,
        val attachmentFiles: List<Attachment>? = null,
        val unsubscribeIsPossible: Boolean? = null,
        val publicClubId: Long? = null
) : BaseItem, Serializable {

    enum class NotificationType {
        Notification, Post
    }

    override fun areItemsTheSame(item: BaseItem): Boolean {
        return super.areItemsTheSame(item)
    }

    override val viewType: BaseItem.ViewType
        get() = BaseItem.ViewType.POST

    /**
     * A missing id becomes 0, so every id-less entry reports the same item id.
     */
    override val itemId: Long
        get() = id ?: 0

    /**
     * Keeps only attachments whose file name is neither null nor empty, and stays null when
     * attachmentFiles is null.
     */
    val namedAttachments: List<Attachment>?
        get() = attachmentFiles?.filter { !it.fileName.isNullOrEmpty() }

    fun hasComments(): Boolean {
        // The null check smart-casts commentsCount, so null, zero and negative counts all give
        // false.
        return commentsCount != null && commentsCount > 0
    }

    fun getEventKeyForRead(): String? {
        // Post entries are read by their topic key, while any other type, including a null type,
        // uses the entry's own eventKey.
        return if (type == NotificationType.Post) topicEventKey else eventKey
    }

    companion object {
        const val SERIALIZABLE_NAME = "post"
    }

}

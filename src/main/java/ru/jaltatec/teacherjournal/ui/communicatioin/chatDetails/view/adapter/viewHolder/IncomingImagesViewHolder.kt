/*
 * Binds a chat message whose attachments are shown as images into a recycled list row. bindTo
 * stores the message in messageWithAuthor first, then builds one view per image attachment, fills
 * in the edited label and the HH:mm time, and sets the avatar's click handler and visibility.
 * Attachments without isImage set are not shown by this holder. Drawing each image and the avatar
 * is handed to bindImageAttachment and displayAvatar.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.viewHolder

import android.view.LayoutInflater
import android.view.View
import java.util.concurrent.TimeUnit
import ru.jaltatec.chat.data.ChatMessageWithAuthor
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.setVisibility
import ru.jaltatec.teacherjournal.core.app.getContext
import ru.jaltatec.teacherjournal.core.utils.DateFormat
import ru.jaltatec.teacherjournal.databinding.ItemChatImageAttachmentBinding
import ru.jaltatec.teacherjournal.databinding.ItemChatIncomingImageBinding
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.data.MessengerAttachment
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.AttachmentPreviewProvider
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.data.ChatHistoryItem
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.data.ChatMessageWrapper

class IncomingImagesViewHolder(
    val viewBinding: ItemChatIncomingImageBinding,
    override val clickListener: ChatItemViewHolder.ClickListener,
    private var attachmentPreviewProvider: AttachmentPreviewProvider?
) : ChatItemViewHolder<ChatMessageWrapper>(viewBinding.root) {

    /**
     * Set at the start of every bindTo. The group and incoming checks and the image long-click
     * handlers read it, so calling them before the first bind throws
     * UninitializedPropertyAccessException. The long-click lambdas read it when pressed, so they
     * report whichever message was bound last.
     */
    private lateinit var messageWithAuthor: ChatMessageWithAuthor

    private fun isGroupMessageHolder(): Boolean {
        return !messageWithAuthor.message.group.isNullOrBlank()
    }

    private fun isIncomingMessageHolder(): Boolean {
        return messageWithAuthor.message.isIncoming
    }

    private fun isOutgoingMessageHolder(): Boolean {
        return isIncomingMessageHolder().not()
    }
    override fun bindTo(chatItem: ChatMessageWrapper) {
        val message = chatItem.data
        messageWithAuthor = message
        displayAttachments(attachmentLinks = chatItem.attachments, stashed = message.isStashed)
        bindTimeAndState(message)
        viewBinding.avatarImageView.setOnClickListener {
            clickListener.itemClick(chatItem as ChatHistoryItem, it)
        }
        // The condition reduces to a group chat with isIncoming true. For example, groupPosition 0
        // gives VISIBLE, and 2 gives INVISIBLE, which keeps the avatar's space in the row. A
        // message with a null or blank group gets GONE, which removes that space.
        val contact = message.author
        // In group chats the avatar is shown only on the first message of a group
        val visibility = if (isGroupMessageHolder() && !isOutgoingMessageHolder()) {
            if (chatItem.groupPosition == 0) View.VISIBLE else View.INVISIBLE
        } else {
            View.GONE
        }
        displayAvatar(viewBinding.avatarImageView, contact, visibility)
    }

    private fun bindTimeAndState(message: ChatMessageWithAuthor) {
        viewBinding.changedTextView.apply {
            // The label text is set and the view shown only when isChanged is true; otherwise the
            // text is emptied and setVisibility receives false.
            text = if (message.isChanged) context.getString(R.string.changed_label) else ""
            setVisibility(message.isChanged)
        }
        // createdDateTime is in milliseconds and is truncated to whole seconds, so 90_500 becomes
        // 90. A null time falls back to 1 ms, which truncates to 0 seconds.
        viewBinding.timeTextView.text = DateFormat.dateFromTimestamp(
            TimeUnit.MILLISECONDS.toSeconds(message.message.createdDateTime ?: 1),
            "HH:mm"
        )
    }

    private fun displayAttachments(attachmentLinks: List<MessengerAttachment>, stashed: Boolean) {
        // The holder is reused across rows, so views added for the previous message are cleared
        // before new ones are added.
        viewBinding.attachmentsContainer.removeAllViews()
        // The container is hidden for an empty list or a stashed message. In the stashed case the
        // image views are still built below.
        viewBinding.attachmentsContainer.setVisibility(attachmentLinks.isNotEmpty() && !stashed)
        val imagesAttachments = attachmentLinks.filter { it.isImage }

        imagesAttachments.forEachIndexed { index, linkAttachment ->
            val view = ItemChatImageAttachmentBinding.inflate(
                LayoutInflater.from(viewBinding.getContext()),
                viewBinding.attachmentsContainer,
                false
            )
            view.root.setOnLongClickListener {
                clickListener.itemLongClick(messageWithAuthor, it)
            }
            // index counts only image attachments, while the last argument is the size of the
            // whole attachment list, non-image entries included.
            bindImageAttachment(
                view,
                viewBinding.attachmentsContainer,
                attachmentPreviewProvider,
                linkAttachment.link,
                linkAttachment.containerId,
                index,
                attachmentLinks.size
            )
        }
    }
}

/*
 * Binds a chat message row that shows text, image attachments and file attachments, along with the
 * avatar, edited label, HH:mm time and a tail image. bindTo first stores the message in
 * messageWithAuthor, then wires row and avatar clicks to itemClick and a long press on the row to
 * itemLongClick, and fills each part in turn. Attachments are split by isImage: images go through
 * bindImageAttachment, and other files are inflated from item_chat_incoming_attachment and passed
 * to bindAttachment. A stashed message shows a placeholder instead of its text and hides the
 * attachment container.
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
import ru.jaltatec.teacherjournal.databinding.ItemChatIncomingMessageBinding
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.data.MessengerAttachment
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.AttachmentPreviewProvider
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.data.ChatHistoryItem
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.data.ChatMessageWrapper

class IncomingMessageViewHolder(
    val viewBinding: ItemChatIncomingMessageBinding,
    override val clickListener: ChatItemViewHolder.ClickListener,
    private var attachmentPreviewProvider: AttachmentPreviewProvider?
) : ChatItemViewHolder<ChatMessageWrapper>(viewBinding.root) {

    /**
     * Assigned at the start of every bindTo and read by the group and incoming checks and by the
     * image long-click lambdas. Reading it before the first bind throws
     * UninitializedPropertyAccessException, and the lambdas see the most recently bound message.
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
        // Row and avatar both report the item to itemClick as a ChatHistoryItem, while the long
        // press passes the bound message instead.
        viewBinding.root.setOnClickListener { clickListener.itemClick(chatItem as ChatHistoryItem, it) }
        viewBinding.avatarImageView.setOnClickListener {
            clickListener.itemClick(
                chatItem as ChatHistoryItem,
                it
            )
        }
        viewBinding.root.setOnLongClickListener {
            clickListener.itemLongClick(message, it)
        }
        // Only a group chat with isIncoming true shows an avatar. For example, groupPosition 0
        // gives VISIBLE and 3 gives INVISIBLE, which keeps the space. A blank or null group gives
        // GONE.
        val contact = message.author
        // In group chats the avatar is shown only on the first message of a group
        val visibility = if (isGroupMessageHolder() && !isOutgoingMessageHolder()) {
            if (chatItem.groupPosition == 0) View.VISIBLE else View.INVISIBLE
        } else {
            View.GONE
        }
        displayAvatar(viewBinding.avatarImageView, contact, visibility)
        bindMessage(chatItem.linkLessText, message.isStashed)
        displayAttachments(attachmentLinks = chatItem.attachments, stashed = message.isStashed)
        bindTimeAndState(message)
        // The tail shows on groupPosition 0 whenever isIncoming is true, without the group-chat
        // check used for the avatar, so groupPosition 1 hides it even outside group chats.
        viewBinding.leftTailImageView.setVisibility(isIncomingMessageHolder() && chatItem.groupPosition == 0)
    }

    private fun bindTimeAndState(message: ChatMessageWithAuthor) {
        viewBinding.changedTextView.apply {
            // The label is filled and shown only when isChanged is true; otherwise its text is
            // emptied and setVisibility receives false.
            text = if (message.isChanged) context.getString(R.string.changed_label) else ""
            setVisibility(message.isChanged)
        }
        // Milliseconds are truncated to seconds, so 61_999 becomes 61. A null createdDateTime
        // becomes 1 ms, which is 0 seconds.
        viewBinding.timeTextView.text = DateFormat.dateFromTimestamp(
            TimeUnit.MILLISECONDS.toSeconds(message.message.createdDateTime ?: 1),
            "HH:mm"
        )
    }

    private fun bindMessage(linkLessText: String, isStashed: Boolean) {
        viewBinding.messageTextView.apply {
            // A stashed message forces the view visible and shows the message_stashed string in
            // place of its own text. Otherwise the view shows linkLessText and is visible only
            // when that text is not blank, with View.INVISIBLE passed to setVisibility for the
            // blank case.
            text = isStashed.let {
                if (it) {
                    visibility = View.VISIBLE
                    viewBinding.getContext().getString(R.string.message_stashed)
                } else {
                    setVisibility(linkLessText.isNotBlank(), View.INVISIBLE)
                    linkLessText
                }
            }
        }
    }

    private fun displayAttachments(attachmentLinks: List<MessengerAttachment>, stashed: Boolean) {
        // Rows are recycled, so attachment views left from the previous message are removed before
        // new ones are bound.
        viewBinding.attachmentContainer.removeAllViews()
        // An empty list or a stashed message hides the container, though the views below are still
        // built for a stashed message.
        viewBinding.attachmentContainer.setVisibility(attachmentLinks.isNotEmpty() && !stashed)
        val imagesAttachments = attachmentLinks.filter { it.isImage }
        // Images are bound first and other files after them, so list order is kept only within
        // each of the two groups.
        val attachments = attachmentLinks.filter { !it.isImage }

        imagesAttachments.forEachIndexed { index, linkAttachment ->
            val view = ItemChatImageAttachmentBinding.inflate(
                LayoutInflater.from(viewBinding.getContext()),
                viewBinding.attachmentContainer,
                false
            )
            view.root.setOnLongClickListener {
                clickListener.itemLongClick(messageWithAuthor, it)
            }
            // index runs over images only, while the total passed is the size of the full
            // attachment list, files included.
            bindImageAttachment(
                view,
                viewBinding.attachmentContainer,
                attachmentPreviewProvider,
                linkAttachment.link,
                linkAttachment.containerId,
                index,
                attachmentLinks.size
            )
        }


        // Each file attachment is inflated without being attached, then given the container, its
        // name and its link. Unlike the image views, these get no long-click handler.
        attachments.forEach { linkAttachment ->
            val view = LayoutInflater.from(viewBinding.getContext()).inflate(
                R.layout.item_chat_incoming_attachment,
                viewBinding.attachmentContainer,
                false
            )
            view.bindAttachment(
                viewBinding.attachmentContainer,
                linkAttachment.name,
                linkAttachment.link
            )
        }
    }
}

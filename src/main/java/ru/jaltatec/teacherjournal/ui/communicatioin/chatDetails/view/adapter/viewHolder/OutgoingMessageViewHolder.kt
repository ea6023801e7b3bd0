/*
 * Binds an outgoing chat message with text and attachments into its row. bindTo stores the
 * message, wires click and long-click on the bubble, then sets the text, the attachment views, the
 * delivery markers, the time with edited label, and the tail. Image attachments go through
 * bindImageAttachment with the preview provider. Other attachments are inflated from
 * item_chat_outgoing_attachment and passed to bindAttachment. The stored message backs both
 * isIncomingMessageHolder and the image long-click listeners, so bindTo must assign it before
 * anything reads it.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.viewHolder

import android.view.LayoutInflater
import android.view.View
import java.util.concurrent.TimeUnit
import ru.jaltatec.chat.data.ChatMessageWithAuthor
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.app.getContext
import ru.jaltatec.teacherjournal.core.setVisibility
import ru.jaltatec.teacherjournal.core.utils.DateFormat
import ru.jaltatec.teacherjournal.databinding.ItemChatImageAttachmentBinding
import ru.jaltatec.teacherjournal.databinding.ItemChatOutgoingMessageBinding
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.data.MessengerAttachment
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.AttachmentPreviewProvider
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.data.ChatMessageWrapper

class OutgoingMessageViewHolder(
    val viewBinding: ItemChatOutgoingMessageBinding,
    override val clickListener: ChatItemViewHolder.ClickListener,
    private var attachmentPreviewProvider: AttachmentPreviewProvider?
) : ChatItemViewHolder<ChatMessageWrapper>(viewBinding.root) {

    /**
     * Assigned at the start of bindTo; isIncomingMessageHolder and the image long-click lambdas
     * read it, and reading it before the first bind throws.
     */
    private lateinit var messageWithAuthor: ChatMessageWithAuthor

    private fun isIncomingMessageHolder(): Boolean {
        return messageWithAuthor.message.isIncoming
    }

    private fun isOutgoingMessageHolder(): Boolean {
        return isIncomingMessageHolder().not()
    }

    override fun bindTo(chatItem: ChatMessageWrapper) {
        val item = chatItem.data

        messageWithAuthor = item

        // A plain click passes the whole wrapper, while a long click passes only the inner message
        // with its author.
        viewBinding.root.setOnClickListener {
            clickListener.itemClick(chatItem, it)
        }
        viewBinding.root.setOnLongClickListener {
            clickListener.itemLongClick(item, it)
        }

        bindMessage(chatItem.linkLessText, isStashed = item.isStashed)
        displayAttachments(attachmentLinks = chatItem.attachments, isStashed = item.isStashed)
        bindSentMarker(item)
        bindTimeAndState(item)

        // The tail shows only for a message that is not incoming and sits at groupPosition 0; any
        // other position hides it.
        viewBinding.rightTailImageView.setVisibility(
            isOutgoingMessageHolder() && chatItem.groupPosition == 0
        )
    }

    private fun bindTimeAndState(chatItem: ChatMessageWithAuthor) {
        viewBinding.changedTextView.apply {
            text = if (chatItem.isChanged) {
                context.getString(R.string.changed_label)
            } else ""
            setVisibility(chatItem.isChanged)
        }
        // A null creation time falls back to 1 ms, which toSeconds truncates to 0 seconds before
        // the HH:mm formatting.
        viewBinding.timeTextView.text = DateFormat.dateFromTimestamp(
            timestamp = TimeUnit.MILLISECONDS.toSeconds(chatItem.message.createdDateTime ?: 1),
            pattern = "HH:mm"
        )
    }

    private fun bindMessage(text: String, isStashed: Boolean) {
        // A stashed message always shows the stashed label and ignores its own text.
        viewBinding.messageTextView.text = when (isStashed) {
            true -> viewBinding.getContext().getString(R.string.message_stashed)
                .also { viewBinding.messageTextView.setVisibility(true) }
            false -> {
                // Blank text hides the view; View.INVISIBLE is passed here as the second argument,
                // unlike the other setVisibility calls.
                viewBinding.messageTextView.setVisibility(text.isNotBlank(), View.INVISIBLE)
                text
            }
        }
    }

    private fun bindSentMarker(chatItem: ChatMessageWithAuthor) {
        // isOutgoing must be exactly true, so null counts as not outgoing, and group must be null
        // or empty; then "Sent" or "Displayed" picks which marker shows.
        val showMarker =
            chatItem.message.isOutgoing == true && chatItem.message.group.isNullOrEmpty()

        val isSent = chatItem.message.sentState == "Sent"
        val isViewed = chatItem.message.sentState == "Displayed"

        viewBinding.sentImageView.setVisibility(isSent && showMarker)
        viewBinding.displayedImageView.setVisibility(isViewed && showMarker)
    }

    private fun displayAttachments(attachmentLinks: List<MessengerAttachment>, isStashed: Boolean) {
        // Removing old views keeps attachments from an earlier bind from stacking; the container
        // stays hidden for stashed messages or an empty list, even though views are still built.
        viewBinding.attachmentContainer.removeAllViews()
        viewBinding.attachmentContainer.setVisibility(attachmentLinks.isNotEmpty() && !isStashed)

        val images = attachmentLinks.filter { it.isImage }
        // Images and other attachments are split so images come first in the container and the
        // others follow.
        val notImages = attachmentLinks.filter { !it.isImage }

        // index counts images only, from 0, but attachmentsSize is the full list, so non-image
        // attachments are included in that count.
        images.forEachIndexed { index, item ->
            ItemChatImageAttachmentBinding.inflate(
                LayoutInflater.from(viewBinding.getContext()), viewBinding.attachmentContainer, false
            ).also {
                it.root.setOnLongClickListener { view ->
                    clickListener.itemLongClick(messageWithAuthor, view)
                }

                bindImageAttachment(
                    attachment = it,
                    itemContainer = viewBinding.attachmentContainer,
                    attachmentPreviewProvider = attachmentPreviewProvider,
                    attachmentLink = item.link,
                    containerId = item.containerId,
                    index = index,
                    attachmentsSize = attachmentLinks.size,
                )
            }
        }

        // Non-image views get no long-click listener here. They are inflated with attachToRoot
        // false, so inflate does not add them to the container; the container goes to
        // bindAttachment with the name and link.
        notImages.forEach { attachmentLink ->
            val attachmentView = LayoutInflater.from(viewBinding.getContext()).inflate(
                R.layout.item_chat_outgoing_attachment, viewBinding.attachmentContainer, false
            )
            attachmentView.bindAttachment(
                itemContainer = viewBinding.attachmentContainer,
                title = attachmentLink.name,
                attachmentLink = attachmentLink.link
            )
        }
    }
}

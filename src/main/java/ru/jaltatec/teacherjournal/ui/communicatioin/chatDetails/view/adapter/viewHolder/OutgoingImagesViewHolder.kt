/*
 * Binds an outgoing chat message made of images into its row: bindTo stores the message, then
 * fills the attachment container, the sent and displayed markers, and the time and edited label.
 * Only attachments flagged isImage get views. Each image view is passed to bindImageAttachment
 * with its link, containerId, position and the preview provider. The image long-click listeners
 * read the stored message, so bindTo assigns it before building them.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.viewHolder

import android.view.LayoutInflater
import java.util.concurrent.TimeUnit
import ru.jaltatec.chat.data.ChatMessageWithAuthor
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.app.getContext
import ru.jaltatec.teacherjournal.core.setVisibility
import ru.jaltatec.teacherjournal.core.utils.DateFormat
import ru.jaltatec.teacherjournal.databinding.ItemChatImageAttachmentBinding
import ru.jaltatec.teacherjournal.databinding.ItemChatOutgoingImagesBinding
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.data.MessengerAttachment
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.AttachmentPreviewProvider
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.data.ChatMessageWrapper

class OutgoingImagesViewHolder(
    val viewBinding: ItemChatOutgoingImagesBinding,
    override val clickListener: ChatItemViewHolder.ClickListener,
    private var attachmentPreviewProvider: AttachmentPreviewProvider?
) : ChatItemViewHolder<ChatMessageWrapper>(viewBinding.root) {

    /**
     * Reassigned on every bindTo and read only when an image is long-pressed, so a reused holder
     * reports the message it currently shows; reading it before the first bindTo throws.
     */
    private lateinit var messageWithAuthor: ChatMessageWithAuthor

    override fun bindTo(chatItem: ChatMessageWrapper) {
        val data = chatItem.data

        messageWithAuthor = data

        displayAttachments(attachmentLinks = chatItem.attachments, isStashed = data.isStashed)
        bindSentMarker(data)
        bindTimeAndState(data)
    }

    private fun bindTimeAndState(chatItem: ChatMessageWithAuthor) {
        viewBinding.changedTextView.apply {
            text = if (chatItem.isChanged) {
                context.getString(R.string.changed_label)
            } else ""
            setVisibility(chatItem.isChanged)
        }
        // A null creation time falls back to 1 ms, which toSeconds truncates to 0; 90500 ms, for
        // example, becomes 90 s before formatting as HH:mm.
        viewBinding.timeTextView.text = DateFormat.dateFromTimestamp(
            timestamp = TimeUnit.MILLISECONDS.toSeconds(chatItem.message.createdDateTime ?: 1),
            pattern = "HH:mm"
        )
    }

    private fun bindSentMarker(chatItem: ChatMessageWithAuthor) {
        // Markers show only for a null or empty group; a sentState of "Sent" shows sentImageView,
        // "Displayed" shows displayedImageView, and any other value hides both.
        val showMarker = chatItem.message.group.isNullOrEmpty()

        val isSent = chatItem.message.sentState == "Sent"
        val isViewed = chatItem.message.sentState == "Displayed"

        viewBinding.sentImageView.setVisibility(isSent && showMarker)
        viewBinding.displayedImageView.setVisibility(isViewed && showMarker)
    }

    private fun displayAttachments(attachmentLinks: List<MessengerAttachment>, isStashed: Boolean) {
        // Clearing first stops views from an earlier bind piling up when the holder is bound
        // again; a stashed message or an empty list hides the container, though image views are
        // still built.
        viewBinding.attachmentsContainer.removeAllViews()
        viewBinding.attachmentsContainer.setVisibility(attachmentLinks.isNotEmpty() && !isStashed)

        val images = attachmentLinks.filter { it.isImage }

        images.forEachIndexed { index, attachment ->
            ItemChatImageAttachmentBinding.inflate(
                LayoutInflater.from(viewBinding.getContext()), viewBinding.attachmentsContainer, false
            ).also {
                it.root.setOnLongClickListener { view ->
                    clickListener.itemLongClick(messageWithAuthor, view)
                }

                // index counts only images, from 0, while attachmentsSize is the size of the whole
                // attachment list.
                bindImageAttachment(
                    attachment = it,
                    itemContainer = viewBinding.attachmentsContainer,
                    attachmentPreviewProvider = attachmentPreviewProvider,
                    attachmentLink = attachment.link,
                    containerId = attachment.containerId,
                    index = index,
                    attachmentsSize = attachmentLinks.size,
                )
            }
        }
    }
}

package ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.viewHolder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bumptech.glide.Glide
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.openUrl
import ru.jaltatec.teacherjournal.databinding.ItemChatImageAttachmentBinding
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.AttachmentPreviewProvider

/**
 * Adds an image attachment to a message bubble: its preview (asked of attachmentPreviewProvider by
 * the file's container) is loaded into the image, a tap opens the file. Images but the last keep
 * a gap below them.
 */
fun bindImageAttachment(
    attachment: ItemChatImageAttachmentBinding,
    itemContainer: ViewGroup,
    attachmentPreviewProvider: AttachmentPreviewProvider?,
    attachmentLink: String,
    containerId: String,
    index: Int,
    attachmentsSize: Int
) {
    val image = attachment.attachmentImageView
    attachment.root.setOnClickListener { it.context.openUrl(attachmentLink) }
    (attachment.root.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin =
        if (index < attachmentsSize - 1) image.resources.getDimensionPixelSize(R.dimen.chat_attachment_gap) else 0
    itemContainer.addView(attachment.root)
    attachmentPreviewProvider?.getPreviewUrl(containerId)
        ?.subscribeOn(Schedulers.io())
        ?.observeOn(AndroidSchedulers.mainThread())
        ?.subscribe({ url -> Glide.with(image).load(url).placeholder(R.drawable.chat_image_placeholder).into(image) },
            { it.printStackTrace() })
}

/** Adds a file attachment row (this view) with its title to a message bubble; a tap opens the file. */
fun View.bindAttachment(itemContainer: ViewGroup, title: String, attachmentLink: String) {
    findViewById<TextView>(R.id.attachmentTitleTextView)?.text = title
    setOnClickListener { context.openUrl(attachmentLink) }
    itemContainer.addView(this)
}

/*
 * Renders one chat message row: author name with a class-teacher mark, avatar, viewed marker,
 * message text or a stashed placeholder, time and attachments. bindTo first cancels requests left
 * from the previous bind, wires click, long-click and unstash to the shared ClickListener, and
 * then rebuilds the attachment container from the message's links. Each link is decoded and split.
 * Image extensions get a preview row whose picture is fetched in two steps: container info from
 * AttachmentRepository, then the large preview URL through Glide. Other files get a text row that
 * opens the link. Pending container-info subscriptions live in one CompositeDisposable that every
 * bind clears.
 */
package ru.jaltatec.app.ui.main.sections.communication.chatDetails.adapter

import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.android.material.button.MaterialButton

import io.reactivex.disposables.CompositeDisposable

import java.net.URLDecoder
import java.util.concurrent.TimeUnit

import ru.jaltatec.chat.data.ChatItem
import ru.jaltatec.chat.data.ChatMessageWithAuthor
import ru.jaltatec.chat.data.responses.ContainerInfoResponse
import ru.jaltatec.chat.db.entity.Contact
import ru.jaltatec.chat.ui.chats.repository.AttachmentRepository
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.openUrl
import ru.jaltatec.teacherjournal.core.app.setVisibility
import ru.jaltatec.teacherjournal.core.utils.DateFormat
import ru.jaltatec.teacherjournal.core.utils.LetterAvatar

class ChatMessageViewHolder(
    val view: View,
    override val clickListener: ChatItem.ClickListener,
    private val attachmentRepository: AttachmentRepository
) : ChatItem.ViewHolder<ChatMessageWithAuthor>(view) {

    /**
     * Holds the container-info subscriptions started by the current bind, so the next bind can
     * cancel them all at once.
     */
    private val loadPreviewCompositeDisposable = CompositeDisposable()

    override fun bindTo(chatItem: ChatMessageWithAuthor) {
        view.apply {

            // Drops subscriptions from the item this holder showed before, so their callbacks stop
            // writing into old attachment views. clear, unlike dispose, keeps the composite usable
            // for this bind's requests.
            if (!loadPreviewCompositeDisposable.isDisposed) {
                loadPreviewCompositeDisposable.clear()
            }

            val auth = chatItem.auth

            setOnClickListener {
                clickListener.itemClick(chatItem, it)
            }

            setOnLongClickListener {
                clickListener.itemLongClick(chatItem, it)
            }

            findViewById<MaterialButton>(R.id.stashTextButton).setOnClickListener {
                clickListener.unStashMessageClick(chatItem)
            }

            findViewById<MaterialButton>(R.id.stashTextButton).setVisibility(chatItem.isStashed)

            // A class teacher gets " (short label)" after the name. A null auth gives an empty
            // name and no label.
            val isClassTeacherText = if (chatItem.auth?.isClassTeacher == true) {
                " (${context.getString(ru.teacherJournal.app.R.string.class_teacher_short)})"
            } else ""
            val editedText = context.getString(ru.teacherJournal.app.R.string.changed_label)
            findViewById<TextView>(R.id.authorName).text = "${auth?.shortName.orEmpty()}$isClassTeacherText"

            chatItem.auth?.let {
                displayAvatar(this, it)
            }

            // A null isViewed counts as not viewed, the same as false.
            findViewById<ImageView>(R.id.isViewedMarker)
                .setVisibility(chatItem.message.isViewed != true, View.INVISIBLE)

            // A stashed message shows only a placeholder. Otherwise the text is built from the
            // repository's trustedHosts and the edited label.
            findViewById<TextView>(R.id.text).text =
                if (chatItem.isStashed)
                    context.getString(ru.teacherJournal.app.R.string.message_stashed)
                else
                    chatItem
                        .getCorrectedTextWithoutAttachments(
                            attachmentRepository.trustedHosts,
                            editedText
                        )

            // createdDateTime is in milliseconds and is truncated to whole seconds, e.g. 90500 ms
            // becomes 90 s. A null time becomes 1 ms, which rounds to 0 s.
            val seconds = TimeUnit.MILLISECONDS.toSeconds(chatItem.message.createdDateTime ?: 1L)
            findViewById<TextView>(R.id.time).text =
                DateFormat.dateFromTimestamp(seconds, DateFormat.FORMAT_HHMM)

            // Links are taken against the same trustedHosts list used for the text above.
            chatItem.getAttachmentLinks(attachmentRepository.trustedHosts)
                .also { displayAttachments(it, chatItem.isStashed) }
        }
    }

    private fun displayAttachments(attachmentLinks: List<String>, stashed: Boolean) {
        view.apply {
            // Clearing is needed because the holder is reused. Without it, a previous message's
            // attachment rows would stay and new ones would be appended after them.
            findViewById<LinearLayout>(R.id.attachmentContainer).removeAllViews()
            findViewById<LinearLayout>(R.id.attachmentContainer)
                .setVisibility(attachmentLinks.isNotEmpty() && !stashed)

            val imageFormats = listOf("jpg", "jpeg", "gif", "png")

            attachmentLinks.forEach {
                try {
                    // Split the decoded link into file name, base link, extension and container id
                    val urlParams = URLDecoder.decode(it, "UTF-8")
                    // Example: the decoded "h/a.png?filename=a.png&container=c1" gives fileName
                    // "a.png", link "h/a.png", ext "png" and containerInfo "c1". Any part that is
                    // not found becomes "".
                    val fileName =
                        "(?<=filename=)([^&]+)".toRegex().find(urlParams)?.value ?: ""
                    val link = "^([^?])+".toRegex().find(urlParams)?.value ?: ""
                    // The extension is taken from the base link after the last dot. It is compared
                    // as-is, so "PNG" takes the plain-attachment path.
                    val ext = "(?<=\\.)([^.])+$".toRegex().find(link)?.value ?: ""
                    val containerInfo = "(?<=container=).+$".toRegex().find(urlParams)?.value ?: ""

                    if (imageFormats.contains(ext)) {
                        bindImageAttachment(this, link, containerInfo, fileName)
                    } else {
                        bindAttachment(this, fileName, link)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.e("displayAttachmentsError", it)
                }
            }
        }
    }

    /**
     * Adds a text row that opens the link when tapped. The raw link is shown when no file name was
     * found.
     */
    private fun bindAttachment(
        view: View,
        fileName: String,
        lInk: String
    ) {
        val linearLayout = view.findViewById<LinearLayout>(R.id.attachmentContainer)
        val attachmentLayout = LayoutInflater.from(view.context)
            .inflate(ru.teacherJournal.app.R.layout.item_chat_attachment, linearLayout, false)
        attachmentLayout.findViewById<TextView>(R.id.text).text =
            if (fileName.isEmpty()) lInk else fileName
        attachmentLayout.setOnClickListener {
            it.context.openUrl(lInk)
        }

        view.findViewById<LinearLayout>(R.id.attachmentContainer).addView(attachmentLayout)
    }

    /**
     * Adds an image row that shows the file name, opens the link on tap, and loads a preview
     * through the container-info lookup.
     */
    private fun bindImageAttachment(
        view: View,
        link: String,
        containerId: String?,
        fileName: String
    ) {
        val linearLayout = view.findViewById<LinearLayout>(R.id.attachmentContainer)
        val imageAttachmentLayout = LayoutInflater.from(view.context)
            .inflate(ru.teacherJournal.app.R.layout.item_chat_image_attachment, linearLayout, false)

        val loadListener = object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                // Returning true tells Glide the failure is handled, so its target failure
                // handling is skipped. The status text shows the error instead.
                imageAttachmentLayout.findViewById<TextView>(R.id.loadingStatus)?.apply {
                    visibility = View.VISIBLE
                    text = context.getString(ru.teacherJournal.app.R.string.loading_error)
                }
                return true
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                imageAttachmentLayout.findViewById<TextView>(R.id.loadingStatus)?.apply {
                    visibility = View.GONE
                    text = " "
                }
                // Returning false lets Glide put the drawable into the ImageView with the
                // cross-fade.
                return false
            }
        }

        imageAttachmentLayout.setOnClickListener {
            it.context.openUrl(link)
        }
        imageAttachmentLayout.findViewById<TextView>(R.id.text).text =
            if (fileName.isEmpty()) link else fileName
        view.findViewById<LinearLayout>(R.id.attachmentContainer).addView(imageAttachmentLayout)

        // Cancels any Glide request tied to this ImageView and shows the grey color until the
        // preview arrives.
        Glide.with(view.context).clear(imageAttachmentLayout.findViewById<ImageView>(R.id.image))
        imageAttachmentLayout.findViewById<ImageView>(R.id.image).setImageResource(ru.teacherJournal.app.R.color.pale_grey_two)
        // displayAttachments always passes a non-null value, so this block runs for every image
        // attachment, even when no container part was found.
        containerId?.let {
            imageAttachmentLayout.findViewById<TextView>(R.id.loadingStatus).apply {
                visibility = View.VISIBLE
                text = context.getString(ru.teacherJournal.app.R.string.loading)
            }

            // The subscription is added to the composite, so rebinding the holder cancels it.
            loadPreviewCompositeDisposable.add(attachmentRepository.getContainerInfo("", it)
                .subscribe({ response ->
                    handleContainerInfo(response, imageAttachmentLayout, loadListener)
                }, { thr ->
                    handleContainerInfoError(thr, imageAttachmentLayout)
                }))
        }
    }

    /**
     * Hands the container response to loadImagePreview, which fills the row's image.
     */
    private fun handleContainerInfo(
        response: ContainerInfoResponse,
        v: View,
        listener: RequestListener<Drawable>
    ) {
        loadImagePreview(response, v.findViewById(R.id.image), listener)
    }

    /**
     * Shows the error text and resets the image to grey when the container lookup fails.
     */
    private fun handleContainerInfoError(thr: Throwable, v: View) {
        thr.printStackTrace()
        v.findViewById<TextView>(R.id.loadingStatus).apply {
            visibility = View.VISIBLE
            text = context.getString(ru.teacherJournal.app.R.string.loading_error)
        }
        v.findViewById<ImageView>(R.id.image).setImageResource(ru.teacherJournal.app.R.color.pale_grey_two)
    }

    private fun loadImagePreview(
        response: ContainerInfoResponse,
        imageView: ImageView,
        loadListener: RequestListener<Drawable>
    ) {
        // The URL is the large preview from the container response. If any step of that chain is
        // null, Glide receives a null model. The grey color is used both while loading and on
        // error, and the image cross-fades in over 1000 ms.
        Glide.with(imageView)
            .load(response.contentImage?.content?.largePreview?.url)
            .listener(loadListener)
            .transition(DrawableTransitionOptions.withCrossFade(1000))
            .error(ru.teacherJournal.app.R.color.pale_grey_two)
            .placeholder(ru.teacherJournal.app.R.color.pale_grey_two)
            .into(imageView)
    }

    /**
     * Loads the avatar with a circle crop. If it fails, a letter avatar built from the contact's
     * initials is loaded with the same options. If that also fails, the circle drawable from the
     * options is shown.
     */
    private fun displayAvatar(view: View, chatContact: Contact) {
        val options = RequestOptions()
            .error(ru.teacherJournal.app.R.drawable.circle)
            .circleCrop()
        val initials = chatContact.initials
        Glide.with(view.context).load(chatContact.avatar).apply(options)
            .error(Glide.with(view.context).load(LetterAvatar.createAvatar(view.context, initials))
                .apply(options))
            .into(view.findViewById<ImageView>(R.id.avatar))
    }
}

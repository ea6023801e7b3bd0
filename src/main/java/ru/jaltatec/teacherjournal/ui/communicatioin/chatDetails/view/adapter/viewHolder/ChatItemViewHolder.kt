package ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.viewHolder

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import ru.jaltatec.chat.data.ChatMessageWithAuthor
import ru.jaltatec.chat.db.entity.Contact
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.utils.LetterAvatar
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.data.ChatHistoryItem

/** A row of the message list; T is the kind of history item it shows. */
abstract class ChatItemViewHolder<out T : ChatHistoryItem>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bindTo(chatItem: @UnsafeVariance T)

    /**
     * Shows the author's avatar with [visibility]. A message without an author clears the recycled
     * avatar and keeps only its space (INVISIBLE), unless the avatar is GONE.
     */
    protected fun displayAvatar(view: ImageView, contact: Contact?, visibility: Int) {
        if (contact == null) {
            Glide.with(view).clear(view)
            view.visibility = if (visibility == View.GONE) View.GONE else View.INVISIBLE
            return
        }
        view.visibility = visibility
        if (visibility == View.VISIBLE) {
            // Tries the contact's avatar first, then a letter avatar from the initials, with
            // R.drawable.circle as the error drawable. All are circle-cropped.
            val options = RequestOptions().error(R.drawable.circle).circleCrop()
            val avatar = LetterAvatar.createAvatar(view.context, contact.initials, color = null)
            Glide.with(view.context).load(contact.avatar).apply(options)
                .error(Glide.with(view.context).load(avatar).apply(options)).into(view)
        }
    }

    /** Where taps on the row go; rows that take no taps have none. */
    open val clickListener: ClickListener? = null

    interface ClickListener {
        fun itemClick(item: ChatHistoryItem, view: View, pos: Int? = null)
        fun itemLongClick(chatItem: ChatMessageWithAuthor, view: View): Boolean
        fun unStashMessageClick(chatMessage: ChatMessageWithAuthor)
        fun onAttachmentClick()
    }
}

/*
 * Fills one item_chat_group row from a Contact: a circle-cropped avatar, a class-teacher badge,
 * the name, and a click that reports the view and contact to the listener. The avatar is loaded
 * with Glide, and if that load fails a letter avatar built from the initials is shown instead.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.participants.adapter

import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import kotlinx.android.synthetic.main.item_chat_group.view.*
import ru.jaltatec.chat.data.ChatInfo
import ru.jaltatec.chat.db.entity.Contact
import ru.jaltatec.chat.ui.chats.adapter.ChatInfoItemClickListener
import ru.jaltatec.chat.ui.chats.adapter.ChatInfoItemViewHolder
import ru.jaltatec.teacherjournal.core.app.setVisibility
import ru.jaltatec.teacherjournal.core.utils.LetterAvatar

class ContactItemViewHolder(val view: View, private val clickListener: ChatInfoItemClickListener): ChatInfoItemViewHolder<Contact>(view) {
    override fun bindTo(chatInfoItem: Contact, diff: List<Any>?) = with (view) {
        displayAvatar(this, chatInfoItem)
        // The badge is visible only when the contact is a class teacher.
        classTeacher.setVisibility(chatInfoItem.isClassTeacher)
        // Drop literal "null" fragments from the displayed name
        contactName.text = chatInfoItem.name?.replace("null", "")

        // The listener is set again on every bind, so a recycled row always reports the contact it
        // currently shows.
        setOnClickListener {
            clickListener.contactClick(view, chatInfoItem)
        }
    }

    // Loads the avatar, falling back to a letter avatar built from the initials
    private fun displayAvatar(rootView: View, data: ChatInfo?) = with (itemView) {
        // The error request runs when the avatar is null or fails to load; null data or initials
        // give an empty initials string.
        Glide.with(rootView.context)
            .load(data?.avatar)
            .error(
                Glide
                    .with(view)
                    .load(LetterAvatar.createAvatar(rootView.context, data?.initials ?: ""))
                    .apply(RequestOptions().circleCrop())
            )
            .apply(RequestOptions().circleCrop())
            .into(contactAvatar)
    }
}

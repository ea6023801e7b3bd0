/*
 * Binds one Contact row in the chat contact list. The avatar is loaded with Glide as a circle.
 * When the contact has a background image, that image is loaded separately into a custom target,
 * which sets it as the avatar view's background. Each bind first clears any earlier background
 * request, then sets the name and a click handler that passes the row view and the contact to the
 * listener.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.chat.view.adapter

import android.graphics.drawable.Drawable

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import ru.jaltatec.chat.data.ChatInfo
import ru.jaltatec.chat.db.entity.Contact
import ru.jaltatec.teacherjournal.core.app.getContext
import ru.jaltatec.teacherjournal.core.app.toPx
import ru.jaltatec.teacherjournal.core.utils.LetterAvatar
import ru.jaltatec.teacherjournal.databinding.ItemContactBinding

class ContactItemViewHolder(
    val viewBinding: ItemContactBinding,
    private val clickListener: ChatInfoItemClickListener
) : ChatInfoItemViewHolder<Contact>(viewBinding.root) {

    /**
     * Holds the pending background request so the next bind can cancel it; it is null when the
     * last bound contact had no background.
     */
    private var bgTarget: CustomTarget<Drawable>? = null

    override fun bindTo(chatInfoItem: Contact, diff: List<Any>) {
        // The clear must come first: otherwise a slow load for the previously bound contact could
        // still set this recycled view's background.
        bgTarget?.let { Glide.with(viewBinding.getContext()).clear(it) }
        bgTarget = null
        viewBinding.contactAvatar.background = null
        // A null or empty background string takes the avatar-only path, which has a letter-avatar
        // fallback.
        if (chatInfoItem.avatarBackground.isNullOrEmpty()) {
            bindAvatar(chatInfoItem)
        } else {
            bindAvatarAndBg(chatInfoItem.avatar, chatInfoItem.avatarBackground)
        }

        // Removes every literal "null" substring, so "Name null" becomes "Name ".
        viewBinding.contactNameTextView.text = chatInfoItem.shortName?.replace("null", "")

        viewBinding.root.setOnClickListener { clickListener.contactClick(viewBinding.root, chatInfoItem) }
    }

    private fun bindAvatar(data: ChatInfo?) {
        with(viewBinding) {
            // If the load fails, Glide shows a circle-cropped letter avatar sized by 38.toPx(),
            // built from the initials, or from an empty string when data or initials are null.
            Glide.with(getContext())
                .load(data?.avatar)
                .error(Glide.with(getContext())
                    .load(LetterAvatar.createAvatar(getContext(), data?.initials ?: "", sizePx = 38.toPx()))
                    .apply(RequestOptions().circleCrop())
                )
                .apply(RequestOptions().circleCrop())
                .into(contactAvatar)
        }
    }

    private fun bindAvatarAndBg(avatar: String?, avatarBackground: String?) {
        with(viewBinding) {
            Glide.with(getContext()).load(avatar)
                .apply(RequestOptions.circleCropTransform())
                .into(contactAvatar)

            bgTarget = Glide.with(getContext()).load(avatarBackground)
                .apply(RequestOptions.circleCropTransform())
                .into(object : CustomTarget<Drawable>() {
                    // Left empty because bindTo resets the background itself before each new load.
                    override fun onLoadCleared(placeholder: Drawable?) {}

                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        contactAvatar.background = resource
                    }
                })
        }
    }
}

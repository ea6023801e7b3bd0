/*
 * Binds one member row: avatar, name, class-teacher badge, click handling and online marker. A
 * full bind sets all of these. A bind with Bundle payloads from MemberItemDiffCallback updates
 * only the online marker, so a presence change does not reload the avatar. The self-contact flag
 * both turns off the row click and keeps the marker visible.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.members.view.adapter

import android.os.Bundle
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import ru.jaltatec.chat.data.ChatInfo
import ru.jaltatec.chat.db.entity.ChatPresence
import ru.jaltatec.teacherjournal.core.setVisibility
import ru.jaltatec.teacherjournal.core.app.getContext
import ru.jaltatec.teacherjournal.core.utils.LetterAvatar
import ru.jaltatec.teacherjournal.databinding.ItemMemberBinding
import ru.jaltatec.teacherjournal.ui.communicatioin.members.view.adapter.data.MemberItemImpl

class MemberViewHolder(
    val binding: ItemMemberBinding,
    private val clickListener: MemberItemClickListener
) : MemberItemViewHolder<MemberItemImpl>(binding.root) {
    override fun bindTo(item: MemberItemImpl, diff: List<Any>?) {
        // The adapter's no-payload bind arrives here with diff null through the base default, so
        // both null and an empty payload list lead to a full bind. Payloads that are not Bundles
        // are skipped.
        if (diff.isNullOrEmpty())
            bindTo(item)
        else
            diff.forEach {
                if (it is Bundle) {
                    bindDifference(it)
                }
            }
    }

    fun bindTo(item: MemberItemImpl) {
        val chatContactInfo = item.data.contact
        binding.apply {
            displayAvatar(this, chatContactInfo)
            contactName.text = chatContactInfo.name?.replace("null", "")
            classTeacher.setVisibility(chatContactInfo.isClassTeacher)
            // Holders are recycled, so the user's own row clears its listener. Otherwise it would
            // keep the listener from a row bound earlier.
            if (!item.isSelfContact) {
                root.setOnClickListener { clickListener.contactClick(root, chatContactInfo) }
            } else {
                root.setOnClickListener(null)
            }
        }
        bindPresence(item.data.presence, item.isSelfContact)
    }

    private fun bindDifference(diff: Bundle) {
        when {
            diff.containsKey(MemberItemDiffCallback.PRESENCE_EXTRA) -> {
                val presence =
                    diff.getSerializable(MemberItemDiffCallback.PRESENCE_EXTRA) as ChatPresence
                bindPresence(presence, diff.getBoolean(MemberItemDiffCallback.SELF_CONTACT_EXTRA))
            }
        }
    }

    /**
     * The avatar is circle-cropped. If its load fails, a circle-cropped letter avatar is shown
     * instead, built from the initials or from an empty string when they are null.
     */
    private fun displayAvatar(binding: ItemMemberBinding, data: ChatInfo?) {
        Glide.with(binding.getContext())
            .load(data?.avatar)
            .error(
                Glide
                    .with(binding.getContext())
                    .load(
                        LetterAvatar.createAvatar(
                            binding.getContext(),
                            data?.initials ?: "",
                            textColor = null,
                        )
                    ).apply(
                        RequestOptions().circleCrop()
                    )
            )
            .apply(RequestOptions().circleCrop())
            .into(binding.contactAvatar)
    }

    private fun bindPresence(presence: ChatPresence?, isSelfContact: Boolean) {
        // The marker shows when the presence reports online or when the row is the user's own. A
        // null presence hides it on any other row.
        binding.onlineMarkerImageView.setVisibility(presence?.isOnline == true || isSelfContact)
    }
}

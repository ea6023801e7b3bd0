/*
 * Fills one chats-list row from a ChatWithMessages. bindTo either redraws every part or only the
 * parts whose keys appear in the Bundles sent by ChatInfoItemDiffCallback. Each part has its own
 * bind method, so a full bind and a partial one set the views the same way.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.chat.view.adapter

import android.os.Bundle
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import java.util.concurrent.TimeUnit
import ru.jaltatec.chat.data.ChatMessageWithAuthor
import ru.jaltatec.chat.data.ChatWithMessages
import ru.jaltatec.chat.db.entity.ChatPresence
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.app.getContext
import ru.jaltatec.teacherjournal.core.app.setVisibility
import ru.jaltatec.teacherjournal.core.app.toPx
import ru.jaltatec.teacherjournal.core.utils.DateFormat
import ru.jaltatec.teacherjournal.core.utils.LetterAvatar
import ru.jaltatec.teacherjournal.databinding.ItemChatGroupBinding

/**
 * A chat of the chats list: avatar, name, the last message (with its author in a group chat) and
 * its time, the unread count and, for a personal chat, whether the person is online. A change
 * payload of [ChatInfoItemDiffCallback] updates only the parts it names.
 */
class ChatWithMessagesViewHolder(
    val binding: ItemChatGroupBinding,
    private val clickListener: ChatInfoItemClickListener,
    private val trustedHosts: List<String>
) : ChatInfoItemViewHolder<ChatWithMessages>(binding.root) {

    override fun bindTo(chatInfoItem: ChatWithMessages, diff: List<Any>) {
        // Set on both paths, so a partial bind still hands the listener the new item.
        binding.root.setOnClickListener { clickListener.chatClick(it, chatInfoItem) }
        // Payloads that are not Bundles are dropped. If only such payloads came, the row gets a
        // full bind.
        val payloads = diff.filterIsInstance<Bundle>()
        if (payloads.isEmpty()) {
            val chat = chatInfoItem.chat
            binding.nameTextView.text = chat.name.orEmpty()
            bindAvatar(chat.avatar, chat.initials)
            bindLastMessage(chatInfoItem.lastMessage, chat.isGroupChat)
            bindUnread(chat.unreadMessagesCount)
            bindPresence(chatInfoItem.presence, chat.isGroupChat)
            return
        }
        // Each Bundle is checked key by key, so one Bundle can update several parts, and a later
        // Bundle overwrites an earlier one for the same part.
        payloads.forEach { payload ->
            if (payload.containsKey(ChatInfoItemDiffCallback.LAST_MESSAGE_EXTRA)) {
                // The group flag is read from the payload, not the item. If that key is absent,
                // getBoolean gives false and no author prefix is drawn.
                bindLastMessage(
                    payload.getSerializable(ChatInfoItemDiffCallback.LAST_MESSAGE_EXTRA) as ChatMessageWithAuthor?,
                    payload.getBoolean(ChatInfoItemDiffCallback.IS_GROUP_CHAT_EXTRA)
                )
            }
            if (payload.containsKey(ChatInfoItemDiffCallback.AVATAR_EXTRA)) {
                // Initials still come from the current item, since only the avatar URL travels in
                // the payload.
                bindAvatar(payload.getString(ChatInfoItemDiffCallback.AVATAR_EXTRA), chatInfoItem.chat.initials)
            }
            if (payload.containsKey(ChatInfoItemDiffCallback.UNREAD_EXTRA)) {
                bindUnread(payload.getInt(ChatInfoItemDiffCallback.UNREAD_EXTRA))
            }
            if (payload.containsKey(ChatInfoItemDiffCallback.PRESENCE_EXTRA)) {
                // A null presence from the payload hides the online marker.
                bindPresence(
                    payload.getSerializable(ChatInfoItemDiffCallback.PRESENCE_EXTRA) as ChatPresence?,
                    chatInfoItem.chat.isGroupChat
                )
            }
        }
    }

    private fun bindAvatar(avatar: String?, initials: String) {
        val context = binding.getContext()
        val options = RequestOptions().circleCrop()
        // Glide loads the avatar URL. If that load fails, it falls back to a 48 dp letter avatar
        // built from the initials, with the same circle crop.
        Glide.with(context).load(avatar).apply(options)
            .error(Glide.with(context).load(LetterAvatar.createAvatar(context, initials, sizePx = 48.toPx())).apply(options))
            .into(binding.avatarImageView)
    }

    private fun bindLastMessage(lastMessage: ChatMessageWithAuthor?, isGroupChat: Boolean) {
        val context = binding.getContext()
        val message = lastMessage?.message
        // Order matters: a null last message gives empty text, a system message is checked before
        // the deleted flag, and only an ordinary message falls through to its own text.
        val text = when {
            lastMessage == null -> ""
            // A system message whose text is "member" reads as someone added, and any other system
            // text reads as someone leaving. A missing author name shows as "***".
            message?.isSystem == true -> context.getString(
                if (message.text == "member") R.string.added_to_chat_male else R.string.s_leave_chat_male,
                lastMessage.author?.name ?: "***"
            )
            lastMessage.isDeleted -> context.getString(R.string.chat_message_deleted)
            else -> lastMessage.getCorrectedTextWithoutAttachments(trustedHosts).ifEmpty {
                if (lastMessage.getAttachmentLinks(trustedHosts).isNotEmpty()) context.getString(R.string.chat_attachment) else ""
            }
        }
        val author = lastMessage?.author?.shortName
        binding.lastMessageTextView.text =
            if (isGroupChat && message?.isSystem != true && !author.isNullOrEmpty()) "$author: $text" else text
        binding.timeTextView.text = message?.createdDateTime?.let {
            // createdDateTime is in milliseconds, but DateFormat works in seconds. A message from
            // today shows as HH:mm (such as 14:05), and an older one as d MMM.
            val seconds = TimeUnit.MILLISECONDS.toSeconds(it)
            DateFormat.dateFromTimestamp(seconds, if (DateFormat.isToday(seconds)) "HH:mm" else "d MMM")
        }.orEmpty()
    }

    private fun bindUnread(count: Int) {
        binding.unreadCountTextView.text = count.toString()
        // The count text is set even at 0, but the badge is shown only for a positive count.
        binding.unreadCountTextView.setVisibility(count > 0)
    }

    private fun bindPresence(presence: ChatPresence?, isGroupChat: Boolean) {
        // A group chat never shows the online marker, whatever the presence says.
        binding.onlineMarkerImageView.setVisibility(!isGroupChat && presence?.isOnline == true)
    }
}

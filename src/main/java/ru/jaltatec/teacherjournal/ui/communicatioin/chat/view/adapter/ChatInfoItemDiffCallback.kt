/*
 * Tells DiffUtil how chat list items changed. Items match by id and count as unchanged when equal.
 * For chats it builds a Bundle naming only the fields that differ, so a holder can update part of
 * a row instead of rebinding all of it.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.chat.view.adapter

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import java.io.Serializable
import ru.jaltatec.chat.data.ChatInfoItem
import ru.jaltatec.chat.data.ChatWithMessages

class ChatInfoItemDiffCallback : DiffUtil.ItemCallback<ChatInfoItem>() {

    override fun areItemsTheSame(
        oldItem: ChatInfoItem, newItem: ChatInfoItem
    ): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(
        oldItem: ChatInfoItem, newItem: ChatInfoItem
    ): Boolean = oldItem == newItem

    override fun getChangePayload(oldItem: ChatInfoItem, newItem: ChatInfoItem): Any? {
        // Non-chat items fall to the default, which returns null and so leads to a full rebind.
        if (oldItem is ChatWithMessages) {
            return getChangePayLoad(newItem as ChatWithMessages, oldItem)
        }
        return super.getChangePayload(oldItem, newItem)
    }

    /**
     * Each differing field adds one key. For example, unread count going from 3 to 5 with nothing
     * else changed gives a Bundle holding only unreadCount=5. If none of these fields differ, the
     * Bundle is empty but still non-null.
     */
    private fun getChangePayLoad(newItem: ChatWithMessages, oldItem: ChatWithMessages): Bundle {
        val result = Bundle()

        if (newItem.lastMessage != oldItem.lastMessage) {
            result.putSerializable(LAST_MESSAGE_EXTRA, newItem.lastMessage as Serializable?)
            // The group flag is sent along with the new message even when the flag itself has not
            // changed.
            result.putBoolean(IS_GROUP_CHAT_EXTRA, newItem.chat.isGroupChat)
        }

        if (newItem.chat.avatar != oldItem.chat.avatar) {
            result.putString(AVATAR_EXTRA, newItem.chat.avatar)
        }

        if (newItem.chat.unreadMessagesCount != oldItem.chat.unreadMessagesCount) {
            result.putInt(UNREAD_EXTRA, newItem.chat.unreadMessagesCount)
        }

        if (newItem.presence != oldItem.presence) {
            result.putSerializable(PRESENCE_EXTRA, newItem.presence as Serializable?)
        }

        return result
    }

    companion object {
        const val LAST_MESSAGE_EXTRA = "last_message"
        const val IS_GROUP_CHAT_EXTRA = "is_group_chat"
        const val AVATAR_EXTRA = "avatar"
        const val UNREAD_EXTRA = "unreadCount"
        const val PRESENCE_EXTRA = "presence"
    }
}

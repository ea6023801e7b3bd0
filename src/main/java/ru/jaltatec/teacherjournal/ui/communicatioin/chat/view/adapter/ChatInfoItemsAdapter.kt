/*
 * Shows a mixed list of chats, contacts and placeholder rows in a RecyclerView. getItemViewType
 * maps each item's class to an ordinal of ChatInfoItem.Type, and onCreateViewHolder maps that
 * ordinal back to a layout and holder. Both binds hand the item to the holder's bindTo. List diffs
 * come from ChatInfoItemDiffCallback, whose payloads reach the payload bind.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.chat.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import ru.jaltatec.chat.data.ChatInfoItem
import ru.jaltatec.chat.data.ChatWithMessages
import ru.jaltatec.chat.db.entity.Contact
import ru.jaltatec.teacherjournal.databinding.ItemChatGroupBinding
import ru.jaltatec.teacherjournal.databinding.ItemContactBinding
import ru.jaltatec.teacherjournal.databinding.ItemContactsNotFoundBinding
import ru.jaltatec.teacherjournal.databinding.ItemLoadAllContactsBinding
import ru.jaltatec.teacherjournal.databinding.ItemNoContactsBinding
import ru.jaltatec.teacherjournal.ui.communicatioin.chat.view.ContactNotFoundItem
import ru.jaltatec.teacherjournal.ui.communicatioin.chat.view.LoadAllContactsItem
import ru.jaltatec.teacherjournal.ui.communicatioin.chat.view.NoContactsItem

class ChatInfoItemsAdapter(
    private val clickListener: ChatInfoItemClickListener,
    var trustedHosts: List<String> = emptyList()
) : ListAdapter<ChatInfoItem, ChatInfoItemViewHolder<ChatInfoItem>>(ChatInfoItemDiffCallback()) {

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): ChatInfoItemViewHolder<ChatInfoItem> {
        val inflater = LayoutInflater.from(parent.context)
        // The casts hold because getItemViewType sends each item only to the holder built for its
        // own class. Both when blocks must change together whenever a type is added.
        @Suppress("UNCHECKED_CAST") return when (viewType) {
            ChatInfoItem.Type.ChatWithMessages.ordinal -> {
                val binding = ItemChatGroupBinding.inflate(inflater, parent, false)
                ChatWithMessagesViewHolder(
                    binding, clickListener, trustedHosts
                ) as ChatInfoItemViewHolder<ChatInfoItem>
            }

            ChatInfoItem.Type.Contact.ordinal -> {
                val binding = ItemContactBinding.inflate(inflater, parent, false)
                ContactItemViewHolder(
                    binding, clickListener
                ) as ChatInfoItemViewHolder<ChatInfoItem>
            }

            ChatInfoItem.Type.LoadAllContactsItem.ordinal -> {
                val binding = ItemLoadAllContactsBinding.inflate(inflater, parent, false)
                LoadAllContactsItemViewHolder(
                    binding, clickListener
                ) as ChatInfoItemViewHolder<ChatInfoItem>
            }

            ChatInfoItem.Type.NoContactsItem.ordinal ->{
                val binding = ItemNoContactsBinding.inflate(inflater, parent, false)
                NoContactsItemViewHolder(
                    binding
                ) as ChatInfoItemViewHolder<ChatInfoItem>
            }

            ChatInfoItem.Type.ContactsNotFoundItem.ordinal -> {
                val binding = ItemContactsNotFoundBinding.inflate(inflater, parent, false)
                ContactNotFoundItemViewHolder(
                    binding
                ) as ChatInfoItemViewHolder<ChatInfoItem>
            }
            else -> throw Throwable("unknown item $viewType")
        }
    }

    /**
     * Uses enum ordinals as view type ids. An item of any class not listed here throws, as does
     * any ordinal not handled in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is ChatWithMessages -> ChatInfoItem.Type.ChatWithMessages.ordinal
            is Contact -> ChatInfoItem.Type.Contact.ordinal
            is LoadAllContactsItem -> ChatInfoItem.Type.LoadAllContactsItem.ordinal
            is NoContactsItem -> ChatInfoItem.Type.NoContactsItem.ordinal
            is ContactNotFoundItem -> ChatInfoItem.Type.ContactsNotFoundItem.ordinal
            else -> throw Throwable("unknown item ChatInfoItem")
        }
    }

    override fun onBindViewHolder(
        holder: ChatInfoItemViewHolder<ChatInfoItem>, position: Int, payloads: List<Any>
    ) {
        // RecyclerView passes an empty payloads list for an ordinary bind, which bindTo treats as
        // a full bind. Otherwise the list holds the Bundles from the diff callback.
        val item = getItem(position)
        holder.bindTo(item, payloads)
    }

    /**
     * Relies on bindTo's default empty diff, so this is always a full bind.
     */
    override fun onBindViewHolder(holder: ChatInfoItemViewHolder<ChatInfoItem>, position: Int) {
        val item = getItem(position)
        holder.bindTo(item)
    }
}

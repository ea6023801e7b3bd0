/*
 * Backs a chat history RecyclerView by turning each ChatHistoryItem into one of nine view types,
 * inflating a matching binding and view holder, and binding the item through the holder's bindTo.
 * The view type numbers are ordinals of ChatHistoryItem.Type, so getItemViewType and
 * onCreateViewHolder must stay in step: every ordinal the first returns needs a branch in the
 * second. ListAdapter diffs submitted lists with ChatItemDiffCallback. A scroll listener added in
 * onAttachedToRecyclerView records the first visible position for areListScrolledDown. When the
 * end of the list comes near, it asks loadMoreListener for more, passing the extId of the last
 * message in currentList.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import ru.jaltatec.app.ui.main.sections.communication.chatDetails.view.adapter.data.ChatNoMessagesItem
import ru.jaltatec.teacherjournal.databinding.ItemChatAuthorBinding
import ru.jaltatec.teacherjournal.databinding.ItemChatIncomingImageBinding
import ru.jaltatec.teacherjournal.databinding.ItemChatIncomingMessageBinding
import ru.jaltatec.teacherjournal.databinding.ItemChatNoMessagesBinding
import ru.jaltatec.teacherjournal.databinding.ItemChatOutgoingImagesBinding
import ru.jaltatec.teacherjournal.databinding.ItemChatOutgoingMessageBinding
import ru.jaltatec.teacherjournal.databinding.ItemChatSystemMessageBinding
import ru.jaltatec.teacherjournal.databinding.ItemChatTextDividerBinding
import ru.jaltatec.teacherjournal.databinding.ItemChatTextNewMessagesDividerBinding
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.ChatMessagesLoadMoreListener
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.data.ChatAuthorItem
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.data.ChatDayDivider
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.data.ChatHistoryItem
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.data.ChatMessageWrapper
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.data.ChatNewMessageDivider
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.viewHolder.ChatAuthorViewHolder
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.viewHolder.ChatDayDividerViewHolder
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.viewHolder.ChatItemViewHolder
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.viewHolder.ChatNewMessageDividerViewHolder
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.viewHolder.ChatNoMessagesItemViewHolder
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.viewHolder.ChatSystemMessageViewHolder
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.viewHolder.IncomingImagesViewHolder
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.viewHolder.IncomingMessageViewHolder
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.viewHolder.OutgoingImagesViewHolder
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.viewHolder.OutgoingMessageViewHolder

/**
 * visibleThreshold defaults to 30 items. attachmentPreviewProvider is mutable but is read only
 * when a message holder is created, so changing it affects only holders built afterwards.
 */
class ChatMessagesAdapter(
    val clickListener: ChatItemViewHolder.ClickListener,
    val loadMoreListener: ChatMessagesLoadMoreListener,
    val visibleThreshold: Int = 30,
    var attachmentPreviewProvider: AttachmentPreviewProvider?,
) :
    ListAdapter<ChatHistoryItem, ChatItemViewHolder<ChatHistoryItem> >(ChatItemDiffCallback()) {

    /**
     * Stays -1 until the first scroll callback, then holds findFirstVisibleItemPosition, which is
     * itself -1 when nothing is visible.
     */
    var firstVisibleItem = -1

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ChatItemViewHolder<ChatHistoryItem> {
        // viewType is always a value from getItemViewType. Each binding is inflated with
        // attachToParent false because RecyclerView adds the item view to the parent itself.
        return when (viewType) {
            // Only the four message types get clickListener and attachmentPreviewProvider; the
            // system, divider, no-messages and author holders take just their binding.
            ChatHistoryItem.Type.OutgoingMessage.ordinal -> {
                OutgoingMessageViewHolder(
                    ItemChatOutgoingMessageBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    clickListener,
                    attachmentPreviewProvider
                )
            }

            ChatHistoryItem.Type.IncomingMessage.ordinal -> {
                IncomingMessageViewHolder(
                    ItemChatIncomingMessageBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    clickListener,
                    attachmentPreviewProvider
                )
            }

            ChatHistoryItem.Type.OutgoingImages.ordinal -> {
                OutgoingImagesViewHolder(
                    ItemChatOutgoingImagesBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    clickListener,
                    attachmentPreviewProvider
                )
            }

            ChatHistoryItem.Type.IncomingImages.ordinal -> {
                IncomingImagesViewHolder(
                    ItemChatIncomingImageBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    clickListener,
                    attachmentPreviewProvider
                )
            }

            ChatHistoryItem.Type.SystemMessage.ordinal -> {
                ChatSystemMessageViewHolder(
                    ItemChatSystemMessageBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }

            ChatHistoryItem.Type.DayDivider.ordinal -> {
                ChatDayDividerViewHolder(
                    ItemChatTextDividerBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }

            ChatHistoryItem.Type.NewMessagesDivider.ordinal -> {
                ChatNewMessageDividerViewHolder(
                    ItemChatTextNewMessagesDividerBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }

            ChatHistoryItem.Type.NoMessagesItem.ordinal -> {
                ChatNoMessagesItemViewHolder(
                    ItemChatNoMessagesBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }

            ChatHistoryItem.Type.Author.ordinal -> {
                ChatAuthorViewHolder(
                    ItemChatAuthorBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }

            else -> {
                // Reached only if getItemViewType returns a type with no branch here; all nine
                // types it returns now are handled.
                throw Exception("NewChatMessage history item must implement ChatItem interface")
            }
        }
    }

    /**
     * Checks run in order, so the system flag wins over every other property. isSystem is compared
     * with true, so a null value counts as not a system message and falls through to the
     * incoming/outgoing checks.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = getItem(position)) {
            is ChatMessageWrapper -> {
                when {
                    item.data.message.isSystem == true -> {
                        ChatHistoryItem.Type.SystemMessage.ordinal
                    }

                    // An incoming message is shown as images only when its link-less text is
                    // empty, it has at least one attachment, every attachment is an image, and it
                    // is not stashed. The isNotEmpty check is needed because all {} is true on an
                    // empty list. Example: empty text with two images gives IncomingImages; adding
                    // one non-image attachment gives IncomingMessage.
                    item.data.message.isIncoming -> {
                        if (
                            item.linkLessText.isEmpty()
                            && item.attachments.isNotEmpty()
                            && item.attachments.all { it.isImage }
                            && !item.data.isStashed
                        ) {
                            ChatHistoryItem.Type.IncomingImages.ordinal
                        } else {
                            ChatHistoryItem.Type.IncomingMessage.ordinal
                        }
                    }

                    else -> {
                        // Same image-only rule as the incoming branch, except that the stashed
                        // flag is not checked for outgoing messages.
                        if (
                            item.linkLessText.isEmpty()
                            && item.attachments.isNotEmpty()
                            && item.attachments.all { it.isImage }
                        ) {
                            ChatHistoryItem.Type.OutgoingImages.ordinal
                        } else {
                            ChatHistoryItem.Type.OutgoingMessage.ordinal
                        }
                    }
                }
            }

            is ChatDayDivider -> ChatHistoryItem.Type.DayDivider.ordinal
            is ChatNewMessageDivider -> ChatHistoryItem.Type.NewMessagesDivider.ordinal
            is ChatNoMessagesItem -> ChatHistoryItem.Type.NoMessagesItem.ordinal
            is ChatAuthorItem -> ChatHistoryItem.Type.Author.ordinal

            else -> {
                // Any ChatHistoryItem subtype other than the five listed here ends up in this
                // throw, so a new item type needs a branch here and one in onCreateViewHolder.
                throw Exception("NewChatMessage history item must implement ChatItem interface")
            }
        }
    }

    /**
     * True only when the first position seen at the last scroll is 0. Before any scroll the field
     * is still -1, so this is false.
     */
    fun areListScrolledDown(): Boolean {
        return firstVisibleItem == 0
    }

    override fun onBindViewHolder(holder: ChatItemViewHolder<ChatHistoryItem>, position: Int) {
        val item = getItem(position)
        // Rebinding always goes through the holder's bindTo with the full item, since no payload
        // overload is used.
        holder.bindTo(item)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The listener is added each time the adapter is attached to a RecyclerView and keeps
        // writing to this adapter's firstVisibleItem.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The cast throws ClassCastException if the RecyclerView uses a layout manager
                // that is not a LinearLayoutManager.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val itemCount = layoutManager.itemCount
                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition()

                // Request older messages when the end of the list comes within the threshold
                if (itemCount <= (lastVisibleItem + visibleThreshold)) {
                    // Takes the last ChatMessageWrapper in list order and skips dividers, author
                    // and no-messages items. With no messages in the list, or a null extId, no
                    // request is made.
                    val lastMsg = currentList.filterIsInstance<ChatMessageWrapper>().lastOrNull()
                    lastMsg?.data?.message?.extId?.let { loadMoreListener.loadMoreMessages(it) }
                }
            }
        })
    }
}

/*
 * Tells DiffUtil how two ChatItem list snapshots differ. Sizes come from the lists, identity is
 * judged only by runtime class, and content is judged by equals; each check is logged.
 */
package ru.jaltatec.chat.ui.chatDetails.adapter

import android.util.Log
import androidx.recyclerview.widget.DiffUtil
import ru.jaltatec.chat.data.ChatItem

class ChatItemDiffCallback(
    private val oldItems: List<ChatItem>,
    private val newItems: List<ChatItem>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        Log.i(
            "ChatItemDiffCallback",
            "areItemsTheSame => ${
                oldItems[oldItemPosition]::class == newItems[newItemPosition]::class
            }"
        )

        // Any two items of the same ChatItem subtype count as the same item, so DiffUtil relies on
        // areContentsTheSame to notice a change between them.
        return oldItems[oldItemPosition]::class == newItems[newItemPosition]::class
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem: ChatItem = oldItems[oldItemPosition]
        val newItem: ChatItem = newItems[newItemPosition]
        Log.i("ChatItemDiffCallback", "areContentsTheSame => ${newItem == oldItem}")
        return newItem == oldItem
    }
}

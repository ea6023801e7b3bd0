/*
 * Binds the "load all" row of the chat list. The row's button passes each click, with the clicked
 * view, to the listener given at construction.
 */
package ru.jaltatec.app.ui.main.sections.communication.chat.adapter

import android.view.View

import com.google.android.material.button.MaterialButton

import ru.jaltatec.chat.data.responses.LoadAllItem
import ru.jaltatec.chat.ui.chats.adapter.ChatInfoItemClickListener
import ru.jaltatec.chat.ui.chats.adapter.ChatInfoItemViewHolder
import ru.jaltatec.teacherjournal.R

class LoadAllContactsItemViewHolder(
    val view: View, private val clickListener: ChatInfoItemClickListener
) : ChatInfoItemViewHolder<LoadAllItem>(view) {

    /**
     * The item and diff are not read. Each bind only replaces the button's click listener.
     */
    override fun bindTo(chatInfoItem: LoadAllItem, diff: List<Any>) {
        view.findViewById<MaterialButton>(R.id.loadAllButton).setOnClickListener {
            clickListener.onLoadAllContactsClick(it)
        }
    }
}

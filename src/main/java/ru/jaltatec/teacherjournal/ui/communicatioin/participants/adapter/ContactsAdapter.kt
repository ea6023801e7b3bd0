/*
 * Supplies ContactItemViewHolder rows for a nullable list of contacts. The fragment sets that list
 * directly and then dispatches a diff.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.participants.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.jaltatec.chat.db.entity.Contact
import ru.jaltatec.chat.ui.chats.adapter.ChatInfoItemClickListener
import ru.jaltatec.teacherjournal.R

class ContactsAdapter(
    var items: List<Contact>?, private val clickListener: ChatInfoItemClickListener): RecyclerView.Adapter<ContactItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactItemViewHolder {
        return ContactItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_chat_group, parent, false), clickListener)
    }

    override fun onBindViewHolder(holder: ContactItemViewHolder, position: Int) {
        items?.let {
            // A null entry is skipped, so the recycled holder keeps whatever it showed before.
            it[position]?.let { contact -> holder.bindTo(contact) }
        }
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows, the same as an empty one.
        return items?.size ?: 0
    }
}

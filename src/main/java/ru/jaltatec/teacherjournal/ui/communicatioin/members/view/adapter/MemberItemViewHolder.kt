/*
 * Base holder for every row type. bindTo takes the item and optional DiffUtil payloads, which
 * default to null.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.members.view.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class MemberItemViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bindTo(item: T, diff: List<Any>? = null)
}

package ru.jaltatec.esiaauthorizator.view.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A holder of [BaseItemAdapter] that shows one item of type T. */
abstract class BaseItemViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bindTo(data: T)
}

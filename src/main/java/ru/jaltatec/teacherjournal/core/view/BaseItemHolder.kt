package ru.jaltatec.teacherjournal.core.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A list row; adapters pass the row's position and the list size when a holder needs them (e.g. to
 * tell the last row).
 */
abstract class BaseItemHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bindTo(data: T?, position: Int? = null, totalSize: Int? = null)
}

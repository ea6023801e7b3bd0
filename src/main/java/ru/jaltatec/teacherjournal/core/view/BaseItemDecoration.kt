package ru.jaltatec.teacherjournal.core.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Base of the list decorations that draw or space rows by their view type. */
open class BaseItemDecoration : RecyclerView.ItemDecoration() {

    /** The adapter's view type of [view]'s row, or null when the view has no adapter position. */
    protected fun getItemViewType(parent: RecyclerView, view: View): Int? {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return null
        return parent.adapter?.getItemViewType(position)
    }
}

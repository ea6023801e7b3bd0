/*
 * Binds one list row: it shows the name of a MarkSystem or WorkType item and reports taps on the
 * whole row to the shared listener.
 */
package ru.jaltatec.teacherjournal.ui.lesson.view.adapter

import androidx.recyclerview.widget.RecyclerView
import ru.jaltatec.teacherjournal.core.network.models.MarkSystem
import ru.jaltatec.teacherjournal.core.network.models.WorkType
import ru.jaltatec.teacherjournal.databinding.ItemMarkTypeSystemBinding

class ItemViewHolder<T>(
    val view: ItemMarkTypeSystemBinding,
    private val clickListener: ItemClickListener<T>
) : RecyclerView.ViewHolder(view.root) {
    fun bindTo(item: T) {
        view.root.setOnClickListener {
            clickListener.onItemClick(item)
        }
        // Only MarkSystem and WorkType are handled, and any other item type throws here, so the
        // adapter's list must hold only these two types.
        val name = when (item) {
            is MarkSystem -> {
                item.name
            }
            is WorkType -> {
                item.name
            }
            else -> {
                throw Exception("UniversalAdapter: unsupported item type $item")
            }
        }
        view.fileName.text = name
    }
}

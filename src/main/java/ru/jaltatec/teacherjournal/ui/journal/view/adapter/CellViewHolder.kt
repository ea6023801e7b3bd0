/*
 * Binds one journal Cell to its mark view and passes taps to SetMarkListener, along with an input
 * monitor through which the listener writes back into this holder. bindTo stores the cell and the
 * parent holder, which the monitor's cancel path and the lessonDate getter read later, and it
 * resets the progress state. displayProgress blocks further taps while a save is shown as running.
 */
package ru.jaltatec.teacherjournal.ui.journal.view.adapter

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ru.jaltatec.esiaauthorizator.setVisibility
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.database.entity.Cell
import ru.jaltatec.teacherjournal.databinding.ItemMarkBinding

class CellViewHolder(
        val viewBinding: ItemMarkBinding,
        private val setMarkListener: SetMarkListener
) : RecyclerView.ViewHolder(viewBinding.root) {

    var cell: Cell? = null

    private var isLoading: Boolean = false

    var parentViewHolder: RecyclerView.ViewHolder? = null

    /**
     * These are the callbacks the mark input uses. Typed values are shown directly. Cancelling
     * clears the text and rebinds the stored cell to restore its saved mark. The toggle flips the
     * log entry between visible and gone.
     */
    private val inputListener = object : MarkInputMonitor {
        override fun onInputMarkValue(value: String) {
            viewBinding.mark.text = value
        }

        override fun onCancelInput() {
            viewBinding.mark.text = ""
            cell?.let { bindTo(it, parentViewHolder) }
        }

        override fun toggleLogEntryValue() {
            viewBinding.logEntry.apply {
                visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        }
    }

    fun bindTo(cell: Cell, parentViewHolder: RecyclerView.ViewHolder?) {
        val context = itemView.context
        this.cell = cell
        this.parentViewHolder = parentViewHolder

        viewBinding.mark.text = cell.workMark?.value
        // Background priority is view-only permission first, then an unsynced mark, otherwise
        // white. ContextCompat resolves the color resource as a drawable.
        viewBinding.mark.background = ContextCompat.getDrawable(context,
                when {
                    cell.permission == "View" -> R.color.pale_grey
                    cell.hasNotSyncedMark() -> R.color.orange
                    else -> R.color.white
                }
        )

        viewBinding.logEntry.apply {
            // The log entry is shown only when its mark has a non-empty values collection; a null
            // mark or null values hides it.
            setVisibility(cell.logEntryMark?.values?.isNotEmpty() ?: false)
            text = cell.logEntryMark?.value ?: "u"
        }

        // The click listener is replaced on each bind, and taps are ignored while isLoading is
        // true.
        viewBinding.root.setOnClickListener {
            if (!isLoading) {
                setMarkListener.onCellClick(
                        viewBinding,
                        itemView,
                        cell,
                        this,
                        inputListener,
                        parentViewHolder as StudentCellsViewHolder)
            }
        }
        // Every bind clears any progress indicator left over from the previous cell this recycled
        // holder showed.
        displayProgress(false)
    }

    val lessonDate: Long? get() = cell?.lessonDate

    fun displayProgress(state: Boolean) {
        isLoading = state
        viewBinding.storeToDbProgress.visibility = if (isLoading) View.VISIBLE else View.GONE
    }
}

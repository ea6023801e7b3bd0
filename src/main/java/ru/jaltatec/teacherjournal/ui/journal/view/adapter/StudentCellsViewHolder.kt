/*
 * Binds one student row of the journal: a numbered name, the average mark, a nested list of mark
 * cells and a button for writing to the student. The cells list gets its own StudentCellsAdapter
 * at construction and is registered with the SyncScrollDispatcher. Each bind points that adapter
 * back at this holder and submits the new cells. blur and unBlur lay a translucent mask over the
 * row or clear it.
 */
package ru.jaltatec.teacherjournal.ui.journal.view.adapter

import android.view.View
import androidx.core.content.ContextCompat
import ru.jaltatec.esiaauthorizator.setVisibility
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.database.customObjects.StudentCells
import ru.jaltatec.teacherjournal.core.database.entity.UserEntryPoint
import ru.jaltatec.teacherjournal.databinding.ItemJournalBinding
import ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.view.adapter.MainViewHolder

class StudentCellsViewHolder(
    val viewBinding: ItemJournalBinding,
    syncScrollDispatcher: SyncScrollDispatcher,
    setMarkListener: SetMarkListener,
    var divideDays: Boolean=false,
    val clickListener: ClickListener
) : MainViewHolder<StudentCells?>(viewBinding.root) {
    private val studentCellsAdapter = StudentCellsAdapter(setMarkListener)

    init {
        viewBinding.cellsRecyclerView.adapter = studentCellsAdapter
        syncScrollDispatcher.attachToSyncScroll(viewBinding.cellsRecyclerView)
    }

    override fun bindTo(data: StudentCells?) {
        studentCellsAdapter.parentViewHolder = this
        viewBinding.studentName.text =
            StringBuilder().append(layoutPosition + 1).append('.').append(data?.fullName).toString()
        viewBinding.averageMark.text =
            (if ((data?.averageMark
                    ?: 0F) > 0
            ) data?.averageMark.toString() else "")
        viewBinding.averageMarkIcon.visibility =
            if ((data?.averageMark ?: 0F) > 0) View.VISIBLE else View.GONE
        // A null name gives the tag "null_cells".
        viewBinding.cellsRecyclerView.tag = "${data?.fullName}_cells"
        // The dividers are added on the first bind only; a rebind keeps the ones already there.
        if (viewBinding.cellsRecyclerView.itemDecorationCount == 0) {
            viewBinding.cellsRecyclerView.addItemDecoration(CellItemDecoration())
            // divideDays is read only on this first bind, so changing it later adds or removes no
            // day decoration.
            if(divideDays){
                viewBinding.cellsRecyclerView.addItemDecoration(CellItemDayDecoration())
            }
        }
        studentCellsAdapter.submitList(data?.cells ?: emptyList()) {}
        viewBinding.writeStudentImageView.setOnClickListener {
            // With null entry points, the click does nothing.
            data?.entryPoints?.let { it1 -> clickListener.onShowUserEntryPointsClick(it1) }
        }
        // Enabled when at least one entry point has a chat to write to
        viewBinding.writeStudentImageView.isEnabled = data?.entryPoints?.any {
            !it.jid.isNullOrEmpty() || !it.sferumChatUrl.isNullOrEmpty()
        } ?: false
        // The button is visible whenever the entry point list is non-empty, even if it was
        // disabled above.
        viewBinding.writeStudentImageView.setVisibility(
            data?.entryPoints.isNullOrEmpty().not()
        )
    }

    fun unBlur() {
        viewBinding.mask.background = null
    }

    fun blur() {
        viewBinding.mask.background =
            ContextCompat.getDrawable(itemView.context, R.color.black_transparent)
    }
    interface ClickListener{
        fun onShowUserEntryPointsClick(entryPoints:Collection<UserEntryPoint>)
    }
}

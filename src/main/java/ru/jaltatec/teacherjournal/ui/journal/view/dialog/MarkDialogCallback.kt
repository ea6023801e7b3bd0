/*
 * Contract for a mark dialog: it exposes the current work and receives delete, mode and dismissal
 * events, plus the item clicks inherited from BaseItemClickListener.
 */
package ru.jaltatec.teacherjournal.ui.journal.view.dialog

import android.view.View
import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.core.view.BaseItemClickListener

interface MarkDialogCallback : BaseItemClickListener {

    var work: Work?
    fun deleteClick(v: View)
    fun modeClick(v: View)
    fun onDismissDialog()
}

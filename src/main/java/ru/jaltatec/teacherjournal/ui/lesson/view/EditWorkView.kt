/*
 * Declares what a screen for editing an existing work must support: the work state, attachments,
 * work-type and mark-system dialogs, file choosing and the title. Unlike AddWorkView it can hide
 * the mark-type view and has no copy-homework or save-dialog calls.
 */
package ru.jaltatec.teacherjournal.ui.lesson.view

import android.content.Context
import android.content.Intent
import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.core.network.models.MarkSystem
import ru.jaltatec.teacherjournal.core.network.models.WorkType
import ru.jaltatec.teacherjournal.core.view.BaseView

interface EditWorkView : BaseView {
    fun showTextIsEmpty()
    fun chooseFile(intent: Intent)
    fun attachError()
    fun attachCancelled()
    fun finish()
    fun showAddHomeWorkAttachmentProgress()
    fun showWorkAttachments(work: Work)
    fun showWorkState(work: Work)
    fun showSelectWorkTypeDialog(types: List<WorkType>)
    fun showSelectMarkTypeDialog(types: List<MarkSystem>)
    fun showSettingsDialog(action: Context.() -> Unit)
    fun setTitle(title: String?)
    fun displayWorkTypeView(show: Boolean)
    fun displayMarkTypeView(show: Boolean)
}

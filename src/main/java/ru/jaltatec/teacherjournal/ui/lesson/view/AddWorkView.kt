/*
 * Declares what a screen for adding a work must support, on top of BaseView. This covers showing
 * the work and its attachments, dialogs for choosing a mark system or work type, file choosing,
 * copying homework and a save dialog.
 */
package ru.jaltatec.teacherjournal.ui.lesson.view

import android.content.Context
import android.content.Intent
import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.core.network.models.MarkSystem
import ru.jaltatec.teacherjournal.core.network.models.WorkType
import ru.jaltatec.teacherjournal.core.view.BaseView

interface AddWorkView : BaseView {

    fun showWorkState(it: Work)

    fun attachCancelled()

    fun finish()

    fun showTextIsEmpty()

    fun setCopyHomeworkListener()

    fun startAttach()

    fun attachError()

    fun copyHomework(newWork: Work?)

    fun displayWorkTypeView(it: Boolean)

    fun showSaveDialog()

    fun showAttachments()

    fun showSelectMarkTypeDialog(items: List<MarkSystem>)

    fun showSelectWorkTypeDialog(items: List<WorkType>)

    fun showAddHomeWorkAttachmentProgress()

    fun showWorkAttachments(work: Work)

    fun chooseFile(intent: Intent)

    /**
     * The action has a Context receiver, so it can only be run against some Context.
     */
    fun showSettingsDialog(action: Context.() -> Unit)

    fun setTitle(title: String?)
}

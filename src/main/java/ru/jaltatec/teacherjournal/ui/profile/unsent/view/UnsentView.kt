package ru.jaltatec.teacherjournal.ui.profile.unsent.view

import ru.jaltatec.teacherjournal.core.view.BaseView

/**
 * The screen contract for unsent data: the base view plus a request to show the delete warning
 * dialog.
 */
interface UnsentView : BaseView {
    fun showWarningDialog()
}

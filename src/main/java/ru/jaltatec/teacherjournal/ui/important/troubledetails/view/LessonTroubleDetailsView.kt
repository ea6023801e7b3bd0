/*
 * Screen contract that adds an empty-data callback to the shared view interface.
 */
package ru.jaltatec.teacherjournal.ui.important.troubledetails.view

import ru.jaltatec.teacherjournal.core.view.BaseView

interface LessonTroubleDetailsView : BaseView {
    fun showEmptyData()
}

/*
 * Callbacks a main-screen presenter invokes on its view: showing or changing the school,
 * finishing, store redirect and a blocking dialog.
 */
package ru.jaltatec.teacherjournal.ui.main.view

import ru.jaltatec.teacherjournal.core.network.models.School
import ru.jaltatec.teacherjournal.core.view.BaseView

interface MainView : BaseView {
    fun finish()
    fun displayCurrentSchool(selectedSchool: School)
    fun redirectToPlayMarket()
    fun showBlockingDialog()
    fun onContextLoaded()
    fun schoolChanged(school: School)
}

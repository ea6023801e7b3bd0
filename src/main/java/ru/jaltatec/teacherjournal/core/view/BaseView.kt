package ru.jaltatec.teacherjournal.core.view

/**
 * What every presenter's view offers: its context (from [ContextView]), error and progress display
 * and the screen name reported with analytics events.
 */
interface BaseView : ContextView {

    val humanScreenName: String

    fun showError(throwable: Throwable)

    fun displayProgress(display: Boolean)
}

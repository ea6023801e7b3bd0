/*
 * Callback for a chosen reporting period, passing the period and the view that was tapped.
 */
package ru.jaltatec.teacherjournal.ui.journal.presenter

import android.view.View
import ru.jaltatec.teacherjournal.core.database.entity.ReportingPeriod

interface SelectPeriodListener {
    fun onPeriodSelected(reportingPeriod: ReportingPeriod, view: View)
}

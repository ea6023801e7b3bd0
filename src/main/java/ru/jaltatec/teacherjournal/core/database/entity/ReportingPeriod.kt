/*
 * Maps a row of the reporting_period table keyed by id, and implements Serializable. It turns its
 * type string into a localized label and puts a one-based number in front of it for display.
 */
package ru.jaltatec.teacherjournal.core.database.entity

import android.content.Context

import com.pushtorefresh.storio3.sqlite.annotations.StorIOSQLiteColumn
import com.pushtorefresh.storio3.sqlite.annotations.StorIOSQLiteCreator
import com.pushtorefresh.storio3.sqlite.annotations.StorIOSQLiteType

import java.io.Serializable

import ru.jaltatec.teacherjournal.R

@StorIOSQLiteType(table = "reporting_period")
data class ReportingPeriod @StorIOSQLiteCreator constructor(
    @StorIOSQLiteColumn(name = "id", key = true)
    val id: Long?,
    @StorIOSQLiteColumn(name = "number")
    val number: Int?,
    @StorIOSQLiteColumn(name = "type")
    val type: String?,
    @StorIOSQLiteColumn(name = "date_start")
    val dateStart: Long?,
    @StorIOSQLiteColumn(name = "date_finish")
    val dateFinish: Long?,
    @StorIOSQLiteColumn(name = "study_year")
    val studyYear: Int?,
    @StorIOSQLiteColumn(name = "is_current")
    val isCurrent: Boolean?,
    @StorIOSQLiteColumn(name = "period_group_id")
    val periodGroupId: Long?
) : Serializable {

    private fun getLocalizedName(context: Context?): String {
        // Only Quarter, Semester and Trimester have their own labels. Any other type, including
        // null, falls back to the module label.
        val resId = when (type) {
            "Quarter" -> R.string.reporting_period_label_quarter
            "Semester" -> R.string.reporting_period_label_semester
            "Trimester" -> R.string.reporting_period_label_trimster
            else -> R.string.reporting_period_label_module
        }

        // A null context yields an empty label.
        return context?.getString(resId) ?: ""
    }

    fun getLocalizedNameWithNumber(context: Context): String {
        // Stored numbers are shown plus one, so number 0 with type Quarter reads as 1 followed by
        // the quarter label.
        return "${number?.plus(1)} ${getLocalizedName(context)}"
    }

}

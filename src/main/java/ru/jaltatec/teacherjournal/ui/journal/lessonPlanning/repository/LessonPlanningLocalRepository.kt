/*
 * Local storage contract for lesson planning. It returns StorIO prepared operations for reading
 * lessons and reporting periods and for writing lessons, so the caller chooses when and how to run
 * them. Replacing a whole journal matrix is the one operation that returns an Rx Single directly.
 */
package ru.jaltatec.teacherjournal.ui.journal.lessonPlanning.repository

import com.pushtorefresh.storio3.sqlite.operations.get.PreparedGetListOfObjects
import com.pushtorefresh.storio3.sqlite.operations.get.PreparedGetObject
import com.pushtorefresh.storio3.sqlite.operations.put.PreparedPutCollectionOfObjects
import io.reactivex.Single
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.database.entity.ReportingPeriod
import ru.jaltatec.teacherjournal.core.network.response.JournalMatrixResponse

interface LessonPlanningLocalRepository {

    fun getLessons(
        schoolId: Long,
        groupId: Long,
        subjectId: Long,
        periodId: Long
    ): PreparedGetListOfObjects<Lesson>

    fun getReportingPeriods(periodGroupId: Long): PreparedGetListOfObjects<ReportingPeriod>

    fun storeMatrix(
        response: JournalMatrixResponse?,
        groupId: Long,
        subjectId: Long,
        periodId: Long
    ): Single<Unit>

    /**
     * The implementation picks the earliest later lesson of the same group, period and subject
     * whose status is not Cancelled.
     */
    fun getNextNonCancelledLesson(lesson: Lesson): PreparedGetObject<Lesson>

    fun storeLessons(lessons: List<Lesson>): PreparedPutCollectionOfObjects<Lesson>
}

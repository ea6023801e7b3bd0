/*
 * Declares the local storage contract for the weekly journal: saving a downloaded journal matrix
 * for a group and period, writing, reading and deleting marks, looking up works and reporting
 * periods, and streaming the combined journal data. Methods that return StorIO prepared operations
 * run nothing until the caller executes them. Methods that return a Single or Flowable run when
 * subscribed. Two nullable mutable properties keep the last request data and the last response, so
 * an implementation holds state between calls.
 */
package ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.repository

import android.util.Range

import com.pushtorefresh.storio3.Optional
import com.pushtorefresh.storio3.sqlite.operations.delete.DeleteResolver
import com.pushtorefresh.storio3.sqlite.operations.delete.DeleteResult
import com.pushtorefresh.storio3.sqlite.operations.delete.DeleteResults
import com.pushtorefresh.storio3.sqlite.operations.delete.PreparedDeleteCollectionOfObjects
import com.pushtorefresh.storio3.sqlite.operations.delete.PreparedDeleteObject
import com.pushtorefresh.storio3.sqlite.operations.get.PreparedGetListOfObjects
import com.pushtorefresh.storio3.sqlite.operations.put.PreparedPutCollectionOfObjects
import com.pushtorefresh.storio3.sqlite.operations.put.PutResolver
import com.pushtorefresh.storio3.sqlite.operations.put.PutResult

import io.reactivex.Flowable
import io.reactivex.Single

import kotlin.Pair

import ru.jaltatec.teacherjournal.core.database.customObjects.LessonSubjectWorks
import ru.jaltatec.teacherjournal.core.database.customObjects.LessonWorks
import ru.jaltatec.teacherjournal.core.database.customObjects.StudentCells
import ru.jaltatec.teacherjournal.core.database.entity.Mark
import ru.jaltatec.teacherjournal.core.database.entity.ReportingPeriod
import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.core.database.resolvers.mark.MarkDeleteResolver
import ru.jaltatec.teacherjournal.core.network.response.JournalMatrixResponse
import ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.data.LocalWeeklyJournalRequestData

interface WeeklyJournalLocalRepository {

    /**
     * Takes the same JournalMatrixResponse type that the remote loadJournal returns, keyed by the
     * same group and period ids.
     */
    fun storeMatrix(
        response: JournalMatrixResponse,
        groupId: Long,
        periodId: Long
    )

    fun replaceMarks(
        oldMarks: List<Mark>?,
        newMarks: List<Mark>?
    )

    /**
     * The caller's PutResolver decides how each Mark is written, and the returned operation must
     * still be executed.
     */
    fun storeMarks(
        marks: List<Mark>,
        resolver: PutResolver<Mark>
    ): PreparedPutCollectionOfObjects<Mark>

    fun storeMark(
        mark: Mark,
        resolver: PutResolver<Mark>
    ): Single<PutResult>

    fun getNotSyncMarks(): PreparedGetListOfObjects<Mark>

    /**
     * Overloaded for a list and for a single Mark; both leave the deletion strategy to the
     * DeleteResolver that is passed in.
     */
    fun deleteMarkValues(
        marks: List<Mark>,
        markValueDeleteResolver: DeleteResolver<Mark>
    ): PreparedDeleteCollectionOfObjects<Mark>

    fun deleteMarkValues(
        mark: Mark,
        markValueDeleteResolver: DeleteResolver<Mark>
    ): PreparedDeleteObject<Mark>

    /**
     * Unlike deleteMark below, this takes no resolver argument.
     */
    fun deleteMarks(marks: List<Mark>): Single<DeleteResults<Mark>>

    fun deleteMark(mark: Mark, markDeleteResolver: MarkDeleteResolver): Single<DeleteResult>

    fun getStoredGroupMarks(groupId: Long, periodId: Long): PreparedGetListOfObjects<Mark>

    fun getLessonLogEntryMarks(lessonId: Long, personId: Long): PreparedGetListOfObjects<Mark>

    fun replaceMarksValues(marks: List<Mark>)

    fun getLessonWorks(workId: Long, personId: Long): Single<Optional<LessonWorks>>

    fun getWork(workId: Long): Single<Optional<Work>>

    var lastJournalRequestData: LocalWeeklyJournalRequestData?

    fun getContainingGroupPeriods(periodGroupId: Long, dateRange: Range<Long>): Single<List<ReportingPeriod>>

    /**
     * Emits the same pair type that lastJournalResponse holds: lessons with their works first,
     * student cells second.
     */
    fun getJournalData(data: LocalWeeklyJournalRequestData): Flowable<Pair<List<LessonSubjectWorks>, List<StudentCells>>>

    var lastJournalResponse: Pair<List<LessonSubjectWorks>, List<StudentCells>>?

}

/*
 * Declares the local storage contract for one class journal: reading students' cells, lessons with
 * their works, marks and periods, and writing or replacing marks and the parts of a downloaded
 * journal matrix. Reads that return Flowable keep emitting as the store changes, and Single reads
 * resolve once. The StorIO Prepared* results are built but not run until the caller executes them,
 * for example with executeAsBlocking or asRxSingle. Writing a matrix touches several entity types,
 * so three transaction hooks let a caller wrap the store calls in one database transaction; the
 * interface itself enforces no call order.
 */
package ru.jaltatec.teacherjournal.ui.journal.repository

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
import com.pushtorefresh.storio3.sqlite.operations.put.PutResults
import io.reactivex.Flowable
import io.reactivex.Single
import ru.jaltatec.teacherjournal.core.database.customObjects.LessonWorks
import ru.jaltatec.teacherjournal.core.database.customObjects.StudentCells
import ru.jaltatec.teacherjournal.core.database.entity.AverageMark
import ru.jaltatec.teacherjournal.core.database.entity.Cell
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.database.entity.Mark
import ru.jaltatec.teacherjournal.core.database.entity.ReportingPeriod
import ru.jaltatec.teacherjournal.core.database.entity.Student
import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.core.database.resolvers.mark.MarkDeleteResolver
import ru.jaltatec.teacherjournal.core.network.response.JournalMatrixResponse

interface LocalJournalRepository {

    /**
     * Takes periodId, subjectId, groupId in that order, while the later group-scoped reads take
     * groupId first, so passing arguments by name avoids silently swapping ids.
     */
    fun getStoredStudentsCells(periodId: Long, subjectId: Long, groupId: Long): Flowable<List<StudentCells>>

    fun getStoredLessonsWorks(periodId: Long, subjectId: Long, groupId: Long): Flowable<List<LessonWorks>>

    fun getStoredLessonWorksWithFinalWorks(groupId: Long, periodId: Long, subjectId: Long): Flowable<List<LessonWorks>>

    fun getStoredFinalWorks(groupId: Long, periodId: Long, subjectId: Long): Flowable<List<LessonWorks>>

    fun getStoredGroupMarks(groupId: Long, periodId: Long, subjectId: Long): PreparedGetListOfObjects<Mark>

    fun getLessonLogEntryMarks1(lessonId: Long, personId: Long): PreparedGetListOfObjects<Mark>

    fun getLessonLogEntryMarks(workId: Long, personId: Long): Single<List<Mark>>

    fun getNotSyncMarks(): PreparedGetListOfObjects<Mark>

    fun getWork(workId: Long): Single<Optional<Work>>

    /**
     * The two getLessonWorks overloads differ in meaning, not only in arity: one looks up by
     * lesson, the other by a work and person pair. A miss comes back as an empty Optional rather
     * than as an error.
     */
    fun getLessonWorks(lessonId: Long): Single<Optional<LessonWorks>>

    fun getLessonWorks(workId: Long, personId: Long): Single<Optional<LessonWorks>>

    fun getGroupPeriods(periodGroupId: Long?): PreparedGetListOfObjects<ReportingPeriod>

    fun storeMark(mark: Mark, resolver: PutResolver<Mark>): Single<PutResult>

    fun deleteMarks(marks: List<Mark>): Single<DeleteResults<Mark>>

    /**
     * Both deleteMarkValues overloads take the delete resolver from the caller, so which rows are
     * removed for a mark depends on the resolver passed in, not on this contract.
     */
    fun deleteMarkValues(marks: List<Mark>, markValueDeleteResolver: DeleteResolver<Mark>): PreparedDeleteCollectionOfObjects<Mark>

    fun deleteMarkValues(mark: Mark, markValueDeleteResolver: DeleteResolver<Mark>): PreparedDeleteObject<Mark>

    fun deleteMark(oldMark: Mark, markDeleteResolver: MarkDeleteResolver): Single<DeleteResult>

    fun replaceMarks(oldMarks: List<Mark>?, newMarks: List<Mark>?)

    fun storeMarks(marks: List<Mark>, resolver: PutResolver<Mark>): PreparedPutCollectionOfObjects<Mark>

    /**
     * Each matrix store method takes a nullable response and may return null, so callers must
     * handle a null operation instead of executing it directly.
     */
    fun storeCells(it: JournalMatrixResponse?): PreparedPutCollectionOfObjects<Cell>?

    fun storeStudents(it: JournalMatrixResponse?): PreparedPutCollectionOfObjects<Student>?

    fun storeLessons(it: JournalMatrixResponse?): Single<PutResults<Lesson>>?

    fun storeWorks(it: JournalMatrixResponse?): Single<PutResults<Work>>?

    fun storeAverageMarks(averageMarks: List<AverageMark>): Single<PutResults<AverageMark>>

    fun storeMatrix(response: JournalMatrixResponse?, groupId: Long, subjectId: Long, periodId: Long)

    fun getAllMarks(): Flowable<List<Mark>>

    fun beginTransaction()

    fun setTransactionSuccessful()

    fun endTransaction()
}

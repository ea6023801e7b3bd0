/*
 * Reads and writes the weekly journal's local SQLite data through StorIO. The data covers lessons,
 * works, students, cells, marks, reporting periods and user entry points. getJournalData merges
 * two observed raw queries into a live pair of lesson lists and student lists, and it keeps the
 * last request and the last result in two mutable properties. storeMatrix replaces a group's
 * stored journal for one period with a server matrix response inside one transaction; replaceMarks
 * and replaceMarksValues swap marks the same all-or-nothing way. Most other methods return
 * prepared StorIO operations or Rx Singles, so the caller chooses whether to run them blocking or
 * reactively.
 */
package ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.repository

import android.util.Range

import com.pushtorefresh.storio3.Optional
import com.pushtorefresh.storio3.sqlite.StorIOSQLite
import com.pushtorefresh.storio3.sqlite.operations.delete.DeleteResolver
import com.pushtorefresh.storio3.sqlite.operations.delete.DeleteResult
import com.pushtorefresh.storio3.sqlite.operations.delete.DeleteResults
import com.pushtorefresh.storio3.sqlite.operations.delete.PreparedDeleteByQuery
import com.pushtorefresh.storio3.sqlite.operations.delete.PreparedDeleteCollectionOfObjects
import com.pushtorefresh.storio3.sqlite.operations.delete.PreparedDeleteObject
import com.pushtorefresh.storio3.sqlite.operations.execute.PreparedExecuteSQL
import com.pushtorefresh.storio3.sqlite.operations.get.PreparedGetListOfObjects
import com.pushtorefresh.storio3.sqlite.operations.put.PreparedPutCollectionOfObjects
import com.pushtorefresh.storio3.sqlite.operations.put.PutResolver
import com.pushtorefresh.storio3.sqlite.operations.put.PutResult
import com.pushtorefresh.storio3.sqlite.queries.DeleteQuery
import com.pushtorefresh.storio3.sqlite.queries.Query
import com.pushtorefresh.storio3.sqlite.queries.RawQuery

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.functions.BiFunction

import kotlin.Pair

import ru.jaltatec.teacherjournal.core.app.toSec
import ru.jaltatec.teacherjournal.core.database.customObjects.LessonSubjectWorks
import ru.jaltatec.teacherjournal.core.database.customObjects.LessonWorks
import ru.jaltatec.teacherjournal.core.database.customObjects.StudentCells
import ru.jaltatec.teacherjournal.core.database.entity.Cell
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.database.entity.Mark
import ru.jaltatec.teacherjournal.core.database.entity.ReportingPeriod
import ru.jaltatec.teacherjournal.core.database.entity.Student
import ru.jaltatec.teacherjournal.core.database.entity.UserEntryPoint
import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.core.database.resolvers.lesson.LessonPutResolver
import ru.jaltatec.teacherjournal.core.database.resolvers.lesson.LessonSubjectWorksGetResolver
import ru.jaltatec.teacherjournal.core.database.resolvers.lesson.LessonWorksGetResolver
import ru.jaltatec.teacherjournal.core.database.resolvers.mark.MarkByIdDeleteResolver
import ru.jaltatec.teacherjournal.core.database.resolvers.mark.MarkDeleteResolver
import ru.jaltatec.teacherjournal.core.database.resolvers.mark.MarkGetResolver
import ru.jaltatec.teacherjournal.core.database.resolvers.mark.MarkPutResolver
import ru.jaltatec.teacherjournal.core.database.resolvers.mark.MarkValuesDeleteResolver
import ru.jaltatec.teacherjournal.core.database.resolvers.student.StudentCellsWithoutFinalGetResolver
import ru.jaltatec.teacherjournal.core.database.resolvers.work.WorkPutResolver
import ru.jaltatec.teacherjournal.core.network.response.JournalMatrixResponse
import ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.data.LocalWeeklyJournalRequestData

/**
 * Every query and write goes through the single injected db, and the two overridden last*
 * properties are the only state the class holds between calls.
 */
class WeeklyJournalLocalRepositoryImpl(val db: StorIOSQLite) : WeeklyJournalLocalRepository {
    /**
     * Set in doOnSubscribe, not when getJournalData is called. Building the Flowable without
     * subscribing to it leaves the previous request in place.
     */
    override var lastJournalRequestData: LocalWeeklyJournalRequestData? = null

    /**
     * Replaced on every combined emission and holds the lesson list after the empty-works filter,
     * not the raw query result.
     */
    override var lastJournalResponse: Pair<List<LessonSubjectWorks>, List<StudentCells>>? = null

    /**
     * combineLatest emits only after both queries have produced a first list. After that it emits
     * again whenever either query re-runs because an observed table changed, pairing the fresh
     * list with the other side's latest one. Only the lesson side is filtered, and the student
     * list passes through unchanged.
     */
    override fun getJournalData(data: LocalWeeklyJournalRequestData): Flowable<Pair<List<LessonSubjectWorks>, List<StudentCells>>> {
        val lessonWorksFlowable = getLessonWorksList(data)
        val studentCellsFlowable = getStudentCellsList(data)
        return Flowable.combineLatest(
            lessonWorksFlowable,
            studentCellsFlowable,
            BiFunction { t: List<LessonSubjectWorks>, r: List<StudentCells> ->
                val lessonWorksList = t.filter { it.works?.isNotEmpty() == true }
                Pair(lessonWorksList, r)
            }).doOnSubscribe {
            lastJournalRequestData = data
        }.doOnNext {
            lastJournalResponse = it
        }
    }

    /**
     * Takes lessons of the group with dates between the period bounds (both inclusive, converted
     * with toSec) and excludes the 'Cancelled' status. Results are ordered by date and then by
     * lesson number. The query also observes works, marks and mark_values, so any mark change
     * re-runs it, and LATEST keeps only the newest list when the consumer lags behind.
     */
    private fun getLessonWorksList(data: LocalWeeklyJournalRequestData): Flowable<List<LessonSubjectWorks>> {
        return db.get()
            .listOfObjects(LessonSubjectWorks::class.java)
            .withQuery(
                RawQuery.builder()
                    .query(
                        "SELECT * FROM lessons WHERE status != 'Cancelled'" +
                                " AND group_id = ${data.groupId}" +
                                " AND date >= ${data.periodStart.toSec()}" +
                                " AND date <= ${data.periodEnd.toSec()}" +
                                " ORDER BY date, number ASC"
                    )
                    .observesTables(
                        "lessons",
                        "works",
                        "marks",
                        "mark_values"
                    )
                    .build()
            )
            .withGetResolver(LessonSubjectWorksGetResolver())
            .prepare()
            .asRxFlowable(BackpressureStrategy.LATEST)
    }

    /**
     * The WHERE conditions on lessons and works throw away rows where the LEFT JOINs found
     * nothing, so only students with a cell on a work of this group and period are returned. Each
     * such student appears once per distinct row thanks to DISTINCT. The period bounds are added
     * to every row as constant columns named periodStart and periodEnd. average_marks is observed
     * but not read, so a change there also triggers a re-emission.
     */
    private fun getStudentCellsList(data: LocalWeeklyJournalRequestData): Flowable<List<StudentCells>> {
        return db.get()
            .listOfObjects(StudentCells::class.java)
            .withQuery(
                RawQuery.builder()
                    .query(
                        "SELECT distinct students.*, works.group_id, ${data.periodStart.toSec()} as periodStart, ${data.periodEnd.toSec()} as periodEnd FROM students " +
                                "LEFT JOIN cells ON students.id = cells.person_id " +
                                "LEFT JOIN works ON works.id = cells.work_id " +
                                "LEFT JOIN lessons ON lessons.id = works.lesson_id " +
                                "WHERE lessons.date <= ${data.periodEnd.toSec()} " +
                                "AND lessons.date >= ${data.periodStart.toSec()} " +
                                "AND works.group_id = ${data.groupId}" +
                                " ORDER BY students.date_finish ASC, students.last_name, students.first_name"
                    )
                    .observesTables(
                        "mark_values",
                        "marks",
                        "works",
                        "lessons",
                        "cells",
                        "students",
                        "average_marks"
                    )
                    .build()
            )
            .withGetResolver(StudentCellsWithoutFinalGetResolver())
            .prepare()
            .asRxFlowable(BackpressureStrategy.LATEST)
    }

    /**
     * A period matches when it contains the range's lower bound or its upper bound. Take a range
     * of 10..20 seconds: a period of 5..12 matches through the first clause and 18..30 through the
     * second. A period of 12..18, lying strictly inside the range, matches neither clause. The
     * Single emits one list, which may be empty.
     */
    override fun getContainingGroupPeriods(
        periodGroupId: Long,
        dateRange: Range<Long>
    ): Single<List<ReportingPeriod>> {
        return db.get()
            .listOfObjects(ReportingPeriod::class.java)
            .withQuery(
                Query.builder()
                    .table("reporting_period")
                    .distinct(true)
                    .where(
                        "period_group_id = ? AND " +
                                "( " +
                                "( date_start <= ? AND  date_finish >= ? ) " +
                                "OR (date_start <= ? AND  date_finish >= ?) " +
                                ")"
                    )
                    .whereArgs(
                        periodGroupId,
                        dateRange.lower.toSec(),
                        dateRange.lower.toSec(),
                        dateRange.upper.toSec(),
                        dateRange.upper.toSec()
                    )
                    .build()
            )
            .prepare()
            .asRxSingle()
    }

    override fun storeMatrix(
        response: JournalMatrixResponse,
        groupId: Long,
        periodId: Long
    ) {
        // All steps share one transaction. If any of them throws, the stack trace is printed,
        // setTransactionSuccessful is skipped and endTransaction rolls everything back. The stored
        // lessons, works, students, cells and entry points then stay as they were, and the
        // exception is rethrown. The puts marked useTransaction(true) run inside this outer
        // transaction.
        try {
            db.lowLevel().beginTransaction()
            // Lessons and works of this group and period are removed before the new ones are
            // inserted. Rows belonging to other groups or periods are untouched.
            deleteLessons(groupId, periodId).executeAsBlocking()
            deleteWorks(groupId, periodId).executeAsBlocking()
            // orEmpty turns a missing list into an empty put. The deletes above still take effect,
            // so the group's lessons for the period simply disappear.
            storeLessons(response.lessons.orEmpty()).executeAsBlocking()
            storeWorks(response.works.orEmpty()).executeAsBlocking()
            // Runs after the new works are stored and before any cell is written. Its subquery
            // therefore finds students through existing cells that point at the works now in the
            // table for this group and period.
            deleteStudents(groupId, periodId).executeAsBlocking()
            // Clears the whole user_entry_points table, not just this group's rows. If
            // messengerEntryPoints is null, the table is left empty.
            deleteUserEntryPoints()
            response.messengerEntryPoints?.also {
                // Each family contact becomes an entry whose position is its index. For example, a
                // student with two contacts gets entries with indices 0 and 1.
                storeUserEntryPoints(it
                    .flatMap { studentEntryPoints ->
                        studentEntryPoints.familyJids
                            .mapIndexed { index, familyEntryPoint ->
                                UserEntryPoint(
                                    studentEntryPoints.studentId,
                                    familyEntryPoint.jid,
                                    familyEntryPoint.text,
                                    index,
                                    familyEntryPoint.sferumChatInfo?.sferumChatUrl
                                )
                            }.ifEmpty {
                                // a student without family contacts still gets an empty entry
                                listOf(
                                    UserEntryPoint(
                                        studentEntryPoints.studentId,
                                        "",
                                        "",
                                        0,
                                        ""
                                    )
                                )
                            }
                    }
                )
            }
            // Students are stored before their cells, after the student delete above, so the
            // delete cannot remove students from this response.
            storeStudents(response.students.orEmpty()).executeAsBlocking()
            storeCells(response.cells.orEmpty()).executeAsBlocking()
            // Reached only when every earlier step returned without throwing; it marks the outer
            // transaction for commit in the finally block.
            db.lowLevel().setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        } finally {
            db.lowLevel().endTransaction()
        }
    }

    /**
     * Has no where clause, so it removes every row in the table. It runs immediately and blocking,
     * so when called from storeMatrix it joins that open transaction.
     */
    private fun deleteUserEntryPoints() {
        db.delete()
            .byQuery(
                DeleteQuery.builder().table("user_entry_points").build()
            ).prepare().executeAsBlocking()
    }

    /**
     * Runs blocking with the put resolver StorIO has registered for UserEntryPoint, since none is
     * given here.
     */
    private fun storeUserEntryPoints(list: List<UserEntryPoint>) {
        db.put()
            .objects(list)
            .prepare()
            .executeAsBlocking()
    }

    /**
     * Matches rows only when both group_id and period_id fit. Nothing runs until the caller
     * executes the returned operation.
     */
    private fun deleteLessons(groupId: Long, periodId: Long): PreparedDeleteByQuery {
        return db.delete().byQuery(
            DeleteQuery.builder()
                .table("lessons")
                .where("group_id = ? AND period_id = ? ")
                .whereArgs(groupId, periodId)
                .build()
        ).prepare()
    }

    /**
     * Mutates the passed lessons before the put: each is flagged synchronized and stamped with the
     * current time in milliseconds. The caller's objects carry these values afterwards. With
     * useTransaction(true), the batch is committed together, and inside storeMatrix it nests in
     * the outer transaction.
     */
    fun storeLessons(lessons: List<Lesson>): PreparedPutCollectionOfObjects<Lesson> {
        lessons.forEach {
            it.isSynchronized = true
            it.updatedAt = System.currentTimeMillis()
        }
        return db.put()
            .objects(lessons)
            .withPutResolver(LessonPutResolver())
            .useTransaction(true)
            .prepare()
    }

    /**
     * Same group and period filter as deleteLessons, applied to works. It returns an unexecuted
     * prepared delete.
     */
    private fun deleteWorks(
        groupId: Long,
        periodId: Long
    ): PreparedDeleteByQuery {
        return db.delete().byQuery(
            DeleteQuery.builder()
                .table("works")
                .where("group_id = ? AND period_id = ? ")
                .whereArgs(groupId, periodId)
                .build()
        ).prepare()
    }

    /**
     * Like storeLessons, this flags every work as synchronized and sets updatedAt to the current
     * milliseconds on the caller's objects, then writes through WorkPutResolver.
     */
    fun storeWorks(works: List<Work>): PreparedPutCollectionOfObjects<Work> {
        works.forEach {
            it.isSynchronized = true
            it.updatedAt = System.currentTimeMillis()
        }
        return db.put()
            .objects(works)
            .withPutResolver(WorkPutResolver())
            .useTransaction(true)
            .prepare()
    }

    /**
     * The group and period reach the SQL through the cell-to-work join, because students have no
     * group column of their own here. affectsTables("students") notifies observers of that table,
     * such as the student cells query, after execution.
     */
    private fun deleteStudents(groupId: Long, periodId: Long): PreparedExecuteSQL {
        return db.executeSQL()
            .withQuery(
                RawQuery.builder()
                    .query(
                        "DELETE  FROM students where students.id IN(" +
                                " SELECT DISTINCT s.id" +
                                " FROM students AS s" +
                                " JOIN cells AS c " +
                                " ON c.person_id = s.id" +
                                " JOIN works AS w" +
                                " ON w.id = c.work_id " +
                                " WHERE w.period_id = $periodId" +
                                " AND w.group_id = $groupId)"
                    )
                    .affectsTables("students")
                    .build()
            )
            .prepare()
    }

    /**
     * Uses the resolver registered for Student and writes the whole list in one transaction.
     */
    private fun storeStudents(students: List<Student>): PreparedPutCollectionOfObjects<Student> {
        return db.put()
            .objects(students)
            .useTransaction(true)
            .prepare()
    }

    /**
     * Uses the resolver registered for Cell and writes the whole list in one transaction.
     */
    private fun storeCells(cells: List<Cell>): PreparedPutCollectionOfObjects<Cell> {
        return db.put()
            .objects(cells)
            .useTransaction(true)
            .prepare()
    }

    /**
     * The caller chooses the resolver; replaceMarksValues passes MarkPutResolver. The put runs
     * only when the returned operation is executed.
     */
    override fun storeMarks(marks: List<Mark>, resolver: PutResolver<Mark>): PreparedPutCollectionOfObjects<Mark> {
        return db.put()
            .objects(marks)
            .withPutResolver(resolver)
            .prepare()
    }

    /**
     * Runs three dependent reads in sequence. It loads the work by id, then the lesson it points
     * to through lessonId, then that lesson again as LessonWorks through LessonWorksGetResolver.
     * Each step starts only after the previous Single succeeds, and an error in any step ends the
     * chain.
     */
    override fun getLessonWorks(
        workId: Long,
        personId: Long
    ): Single<Optional<LessonWorks>> {
        return db.get()
            .`object`(Work::class.java)
            .withQuery(
                Query.builder()
                    .table("works")
                    .where("id = ?")
                    .whereArgs(workId)
                    .build()
            ).prepare()
            .asRxSingle()
            .flatMap {
                getStoredLesson(it.get())
            }.flatMap {
                // A lesson whose id is null is looked up as id 0.
                getStoredLessonWorks(it.get().id ?: 0L)
            }
    }

    /**
     * Reads the lesson whose id equals the work's lessonId and emits an Optional.
     */
    private fun getStoredLesson(work: Work): Single<Optional<Lesson>> {
        return db.get()
            .`object`(Lesson::class.java)
            .withQuery(
                Query.builder()
                    .table("lessons")
                    .where("id = ?")
                    .whereArgs(work.lessonId)
                    .build()
            ).prepare().asRxSingle()
    }

    /**
     * Queries the lessons table, while LessonWorksGetResolver builds the LessonWorks object from
     * the matched row.
     */
    private fun getStoredLessonWorks(lessonId: Long): Single<Optional<LessonWorks>> {
        return db.get()
            .`object`(LessonWorks::class.java)
            .withQuery(
                Query.builder()
                    .table("lessons")
                    .where("id = ?")
                    .whereArgs(lessonId)
                    .build()
            ).withGetResolver(LessonWorksGetResolver())
            .prepare().asRxSingle()
    }

    /**
     * The delete is performed by the resolver the caller passes in, and it runs when the Single is
     * subscribed.
     */
    override fun deleteMark(
        mark: Mark,
        markDeleteResolver: MarkDeleteResolver
    ): Single<DeleteResult> {
        return db.delete()
            .`object`(mark)
            .withDeleteResolver(markDeleteResolver)
            .prepare()
            .asRxSingle()
    }

    /**
     * Limits the marks to one lesson and one person and to the literal type "LogEntry".
     */
    override fun getLessonLogEntryMarks(
        lessonId: Long,
        personId: Long
    ): PreparedGetListOfObjects<Mark> {
        return db.get()
            .listOfObjects(Mark::class.java)
            .withQuery(
                Query.builder()
                    .table("marks")
                    .where(
                        "lesson_id = ? AND  person_id = ? AND type = ?"
                    )
                    .whereArgs(lessonId, personId, "LogEntry")
                    .build()
            )
            .prepare()
    }

    /**
     * Deletes through a new MarkValuesDeleteResolver and returns the prepared operation without
     * running it.
     */
    override fun deleteMarkValues(mark: Mark, markValueDeleteResolver: DeleteResolver<Mark>): PreparedDeleteObject<Mark> {
        return db.delete()
            .`object`(mark)
            .withDeleteResolver(MarkValuesDeleteResolver())
            .prepare()
    }

    /**
     * The list overload also deletes through a new MarkValuesDeleteResolver. replaceMarksValues
     * executes it inside its own transaction.
     */
    override fun deleteMarkValues(marks: List<Mark>, markValueDeleteResolver: DeleteResolver<Mark>): PreparedDeleteCollectionOfObjects<Mark> {
        return db.delete()
            .objects(marks)
            .withDeleteResolver(MarkValuesDeleteResolver())
            .prepare()
    }

    /**
     * Single-mark counterpart of storeMarks. The caller supplies the resolver, and the put happens
     * on subscription.
     */
    override fun storeMark(mark: Mark, resolver: PutResolver<Mark>): Single<PutResult> {
        return db.put()
            .`object`(mark)
            .withPutResolver(resolver)
            .prepare()
            .asRxSingle()
    }

    /**
     * Emits an Optional holding the work with this id.
     */
    override fun getWork(workId: Long): Single<Optional<Work>> {
        return db.get()
            .`object`(Work::class.java)
            .withQuery(
                Query.builder()
                    .table("works")
                    .where("id = ?")
                    .whereArgs(workId)
                    .build()
            ).prepare().asRxSingle()
    }

    /**
     * Selects marks whose _synchronized column is 0 and maps the rows through MarkGetResolver.
     */
    override fun getNotSyncMarks(): PreparedGetListOfObjects<Mark> {
        return db.get()
            .listOfObjects(Mark::class.java)
            .withQuery(
                Query.builder()
                    .table("marks")
                    .where("_synchronized = ? ")
                    .whereArgs(0)
                    .build()
            )
            .withGetResolver(MarkGetResolver())
            .prepare()
    }

    /**
     * Marks are tied to the group and period only through their work, so marks whose work_id
     * matches no work are left out. No get resolver is set, so the registered one for Mark is
     * used.
     */
    override fun getStoredGroupMarks(
        groupId: Long,
        periodId: Long
    ): PreparedGetListOfObjects<Mark> {
        return db.get()
            .listOfObjects(Mark::class.java)
            .withQuery(
                RawQuery.builder()
                    .query("SELECT marks.* FROM marks" +
                            " JOIN works" +
                            " ON works.id = marks.work_id" +
                            " WHERE works.group_id = $groupId " +
                            " AND  works.period_id = $periodId ").build()
            ).prepare()
    }

    /**
     * Either list may be null, and a null list just skips its step. Old marks are deleted through
     * MarkDeleteResolver before the new ones are put. Both steps share one transaction, so an
     * exception restores the previous marks and is printed and rethrown.
     */
    override fun replaceMarks(
        oldMarks: List<Mark>?,
        newMarks: List<Mark>?
    ) {
        try {
            db.lowLevel().beginTransaction()
            oldMarks?.also {
                db.delete()
                    .objects(it)
                    .withDeleteResolver(MarkDeleteResolver())
                    .prepare()
                    .executeAsBlocking()
            }
            newMarks?.also {
                db.put().objects(it).prepare().executeAsBlocking()
            }
            db.lowLevel().setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        } finally {
            db.lowLevel().endTransaction()
        }
    }

    /**
     * MarkByIdDeleteResolver does the removal. With useTransaction(true), the whole list is
     * deleted together when the Single is subscribed.
     */
    override fun deleteMarks(marks: List<Mark>): Single<DeleteResults<Mark>> {
        return db.delete()
            .objects(marks)
            .withDeleteResolver(MarkByIdDeleteResolver())
            .useTransaction(true)
            .prepare()
            .asRxSingle()
    }

    /**
     * This removes the values of the given marks, then stores the marks again through
     * MarkPutResolver, all in one transaction. An exception rolls back both steps and is
     * printed and rethrown.
     */
    override fun replaceMarksValues(marks: List<Mark>) {
        try {
            beginTransaction()
            deleteMarkValues(marks, MarkValuesDeleteResolver()).executeAsBlocking()
            storeMarks(marks, MarkPutResolver()).executeAsBlocking()
            setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        } finally {
            endTransaction()
        }
    }

    /**
     * The three helpers below wrap the low-level transaction calls and are used only by
     * replaceMarksValues. Each beginTransaction must be paired with endTransaction in a finally
     * block, as done there.
     */
    private fun beginTransaction() {
        db.lowLevel().beginTransaction()
    }

    private fun setTransactionSuccessful() {
        db.lowLevel().setTransactionSuccessful()
    }

    private fun endTransaction() {
        db.lowLevel().endTransaction()
    }
}

/*
 * Implements lesson-planning storage on StorIOSQLite. The read methods build queries and return
 * prepared operations for the caller to run. storeMatrix replaces the cached journal for one
 * group, subject and period with a server JournalMatrixResponse. It pairs each private delete with
 * its matching store, so old lessons, students and works are removed before new ones are written,
 * while cells are only written. Before their transactional put, lessons and works are marked
 * synchronized and stamped with the current time; students and cells are written as they arrive.
 */
package ru.jaltatec.teacherjournal.ui.journal.lessonPlanning.repository

import com.pushtorefresh.storio3.sqlite.StorIOSQLite
import com.pushtorefresh.storio3.sqlite.operations.delete.PreparedDeleteByQuery
import com.pushtorefresh.storio3.sqlite.operations.execute.PreparedExecuteSQL
import com.pushtorefresh.storio3.sqlite.operations.get.PreparedGetListOfObjects
import com.pushtorefresh.storio3.sqlite.operations.get.PreparedGetObject
import com.pushtorefresh.storio3.sqlite.operations.put.PreparedPutCollectionOfObjects
import com.pushtorefresh.storio3.sqlite.queries.DeleteQuery
import com.pushtorefresh.storio3.sqlite.queries.Query
import com.pushtorefresh.storio3.sqlite.queries.RawQuery
import io.reactivex.Single
import ru.jaltatec.teacherjournal.core.database.entity.Cell
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.database.entity.ReportingPeriod
import ru.jaltatec.teacherjournal.core.database.entity.Student
import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.core.database.resolvers.lesson.LessonFullGetResolverWithNextLessonWorks
import ru.jaltatec.teacherjournal.core.database.resolvers.lesson.LessonPutResolver
import ru.jaltatec.teacherjournal.core.database.resolvers.lesson.LessonWithIndicatorGetResolver
import ru.jaltatec.teacherjournal.core.database.resolvers.work.WorkPutResolver
import ru.jaltatec.teacherjournal.core.network.response.JournalMatrixResponse

class LessonPlanningLocalRepositoryImpl(val db: StorIOSQLite) : LessonPlanningLocalRepository {

    override fun getLessons(
        schoolId: Long,
        groupId: Long,
        subjectId: Long,
        periodId: Long
    ): PreparedGetListOfObjects<Lesson> {

        // The ids are Longs inserted straight into the SQL text. Rows sort by number, and id
        // breaks ties. Because the query observes lessons, works and lesson_troubles, a stream
        // built from it emits again when any of those tables changes.
        val query = StringBuilder().run {
            append("SELECT lessons.* FROM lessons")

            append(" WHERE school_id = $schoolId")
            append(" AND group_id = $groupId")
            append(" AND subject_id = $subjectId")
            append(" AND period_id = $periodId")

            append(" ORDER BY number, id ")

            RawQuery.builder()
                .query(this.toString())
                .observesTables("lessons", "works", "lesson_troubles")
                .build()
        }

        // Each row is built by LessonFullGetResolverWithNextLessonWorks instead of the default
        // resolver.
        return db.get()
            .listOfObjects(Lesson::class.java)
            .withQuery(query)
            .withGetResolver(LessonFullGetResolverWithNextLessonWorks())
            .prepare()
    }

    /**
     * Returns every reporting period whose period_group_id matches, in the order the database
     * gives, because no ordering is set.
     */
    override fun getReportingPeriods(periodGroupId: Long): PreparedGetListOfObjects<ReportingPeriod> {

        val query = Query.builder()
            .table("reporting_period")
            .where("period_group_id =? ")
            .whereArgs(periodGroupId)
            .build()

        return db.get()
            .listOfObjects(ReportingPeriod::class.java)
            .withQuery(query)
            .prepare()
    }

    /**
     * Single.zip emits a single Unit only after all four branches succeed, and fails if any one
     * branch fails. Inside each branch, flatMap starts the store only after its delete completes.
     * Cells have no delete step, so they are written on top of existing rows.
     */
    override fun storeMatrix(
        response: JournalMatrixResponse?,
        groupId: Long,
        subjectId: Long,
        periodId: Long
    ): Single<Unit> = Single.zip(
        listOf(
            deleteLessons(groupId, subjectId, periodId).asRxSingle().flatMap {
                // A null response or a null lesson list stores an empty list, so the lessons for
                // this group, subject and period are left deleted.
                storeLessons(response?.lessons ?: emptyList()).asRxSingle()
            },
            deleteStudents(groupId, subjectId, periodId).asRxSingle().flatMap {
                // storeStudents returns null when there is nothing to write. Single.just(Unit)
                // then keeps the zip from waiting on a missing branch.
                storeStudents(response)?.asRxSingle()?.map { Unit } ?: Single.just(Unit)
            },
            deleteWorks(groupId, subjectId, periodId).asRxSingle().flatMap {
                storeWorks(response?.works ?: emptyList()).asRxSingle()
            },
            storeCells(response)?.asRxSingle()?.map { Unit } ?: Single.just(Unit)
        )
    ) { Unit }

    /**
     * Deletes by group, subject and period only; schoolId plays no part here, unlike in
     * getLessons.
     */
    private fun deleteLessons(groupId: Long, subjectId: Long, periodId: Long): PreparedDeleteByQuery {

        val query = DeleteQuery.builder()
            .table("lessons")
            .where("group_id = ? AND subject_id = ? AND period_id = ? ")
            .whereArgs(groupId, subjectId, periodId)
            .build()

        return db.delete().byQuery(query).prepare()
    }

    /**
     * This method mutates the passed Lesson objects. Each one is flagged synchronized and given
     * the current epoch milliseconds as updatedAt, then all are written in one transaction.
     */
    override fun storeLessons(lessons: List<Lesson>): PreparedPutCollectionOfObjects<Lesson> {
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
     * Finds the earliest lesson strictly after this lesson's date in the same group, period and
     * subject. orderBy("date") with limit 1 selects the nearest one. NOT LIKE in SQLite ignores
     * ASCII case, so a status of "cancelled" is excluded too. If no row matches, the get yields no
     * lesson.
     */
    override fun getNextNonCancelledLesson(lesson: Lesson): PreparedGetObject<Lesson> {

        val query = Query.builder()
            .table("lessons")
            .where(
                "date > ? " +
                        "AND group_id = ? " +
                        "AND  period_id = ? " +
                        "AND subject_id = ? " +
                        "AND status NOT LIKE  ? "
            )
            .whereArgs(
                lesson.date, lesson.groupId, lesson.periodId, lesson.subjectId,
                "Cancelled"
            )
            .orderBy("date")
            .limit(1)
            .build()

        return db.get()
            .`object`(Lesson::class.java)
            .withQuery(query)
            .withGetResolver(LessonWithIndicatorGetResolver())
            .prepare()
    }

    private fun deleteWorks(groupId: Long, subjectId: Long, periodId: Long): PreparedDeleteByQuery {

        val query = DeleteQuery.builder()
            .table("works")
            .where("group_id = ? AND subject_id = ? AND period_id = ? ")
            .whereArgs(groupId, subjectId, periodId)
            .build()

        return db.delete().byQuery(query).prepare()
    }

    private fun storeWorks(works: List<Work>): PreparedPutCollectionOfObjects<Work> {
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
     * Deletes every student who has at least one cell on a work of this group, subject and period.
     * The join reads the works table, so it only finds those students while the matching works
     * rows still exist. Only the students table is reported as affected.
     */
    private fun deleteStudents(groupId: Long, subjectId: Long, periodId: Long): PreparedExecuteSQL {

        val query = RawQuery.builder()
            .query(
                "DELETE " +
                        " FROM students where students.id IN" +
                        "( SELECT DISTINCT s.id" +
                        " FROM students AS s" +
                        " JOIN cells AS c " +
                        " ON c.person_id = s.id" +
                        " JOIN works AS w" +
                        " ON w.id = c.work_id " +
                        " WHERE w.period_id = $periodId" +
                        " AND w.subject_id = $subjectId" +
                        " AND w.group_id = $groupId)"
            )
            .affectsTables("students")
            .build()

        return db.executeSQL().withQuery(query).prepare()
    }

    /**
     * Returns null when the response or its student list is null. Otherwise the students are
     * written in one transaction with the default put resolver.
     */
    private fun storeStudents(response: JournalMatrixResponse?): PreparedPutCollectionOfObjects<Student>? {

        return response?.students?.let {
            db.put().objects(it).useTransaction(true).prepare()
        }
    }

    /**
     * Returns null when the response or its cell list is null. Otherwise the cells are written in
     * one transaction.
     */
    private fun storeCells(response: JournalMatrixResponse?): PreparedPutCollectionOfObjects<Cell>? {
        return response?.cells?.let {
            db.put().objects(it).useTransaction(true).prepare()
        }
    }
}

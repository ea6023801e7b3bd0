/*
 * Implements the local schedule repository on a StorIO SQLite database. Reads use raw SQL with the
 * ids and bounds concatenated into the text, and they list the tables to observe, so a reactive
 * subscriber re-runs the query whenever any of those tables changes. Each store is a batched put
 * inside one transaction. The two period deletes depend on each other: deleteWorksByPeriod finds
 * works by looking up lessons in the range, so it must run before deleteLessonsByPeriod removes
 * those lessons, or the works stay behind.
 */
package ru.jaltatec.teacherjournal.ui.schedule.repository

import com.pushtorefresh.storio3.sqlite.StorIOSQLite
import com.pushtorefresh.storio3.sqlite.operations.delete.PreparedDeleteByQuery
import com.pushtorefresh.storio3.sqlite.operations.execute.PreparedExecuteSQL
import com.pushtorefresh.storio3.sqlite.operations.get.PreparedGetListOfObjects
import com.pushtorefresh.storio3.sqlite.operations.put.PreparedPutCollectionOfObjects
import com.pushtorefresh.storio3.sqlite.queries.DeleteQuery
import com.pushtorefresh.storio3.sqlite.queries.RawQuery
import ru.jaltatec.teacherjournal.core.database.entity.Group
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.database.entity.LessonTrouble
import ru.jaltatec.teacherjournal.core.database.entity.ReportingPeriod
import ru.jaltatec.teacherjournal.core.database.entity.Subject
import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.core.database.resolvers.lesson.LessonFullGetResolver
import ru.jaltatec.teacherjournal.core.database.resolvers.work.WorkPutResolver

class LocalScheduleRepositoryImpl(
        val db: StorIOSQLite
) : LocalScheduleRepository {

    /**
     * Both date bounds are inclusive: with startTime 100 and endTime 200, lessons dated 100 and
     * 200 are returned. Rows come sorted by number, then by id, and are mapped by
     * LessonFullGetResolver rather than the default Lesson resolver. Works and lesson_troubles are
     * observed along with lessons, so a change to either re-emits the list.
     */
    override fun getLessons(schoolId: Long, teacherPersonId: Long, startTime: Long, endTime: Long): PreparedGetListOfObjects<Lesson> {
        return db.get()
                .listOfObjects(Lesson::class.java)
                .withQuery(RawQuery.builder().query("SELECT lessons.*" +
                " FROM lessons" +
                " WHERE school_id = " + schoolId +
                " AND teacher_person_id = " + teacherPersonId +
                " AND date >= " + startTime +
                " AND date <= " + endTime +
                " ORDER BY number, id ")
                .observesTables("lessons", "works", "lesson_troubles")
                        .build())
                .withGetResolver(LessonFullGetResolver())
                .prepare()
    }

    /**
     * Keeps only troubles with reason NoHomeWork for the school whose lesson has no work of type
     * Homework. Once such a work is stored for the lesson, the trouble drops out of the result,
     * and because works is observed, a subscriber sees it disappear.
     */
    override fun getLessonTroublesWithoutHomeworks(schoolId: Long): PreparedGetListOfObjects<LessonTrouble> {
        return db.get()
                .listOfObjects(LessonTrouble::class.java)
                .withQuery(RawQuery.builder()
                        .query(
                                " SELECT lesson_troubles.*" +
                                " FROM lesson_troubles" +
                                " WHERE NOT EXISTS " +
                                " (SELECT 1 FROM works w WHERE w.lesson_id = lesson_troubles.lesson_id" +
                                " AND " +
                                " w.work_type = \"Homework\") AND " +
                                " reason = \"NoHomeWork\"" +
                                " AND lesson_troubles.school_id = ${schoolId}")
                                .observesTables("lesson_troubles", "works", "lessons")
                                .build())
                .prepare()
    }


    /**
     * Returns NoMark troubles of the school whose lesson has no mark of type Mark. The LEFT JOIN
     * lets a trouble through when its lesson row is absent, because lessons.lesson_held is then
     * NULL. SQL binds AND tighter than OR, so the last filter passes when lesson_held is NULL, or
     * when lesson_held is 0 and status is NULL, or when status is 'Initialised' and status is not
     * 0.
     */
    override fun getLessonTroublesWithoutMarks(schoolId: Long): PreparedGetListOfObjects<LessonTrouble> {
        return db.get()
                .listOfObjects(LessonTrouble::class.java)
                .withQuery(RawQuery.builder()
                        .query(
                                " SELECT lesson_troubles.*" +
                                " FROM lesson_troubles" +
                                " LEFT JOIN " +
                                " lessons ON " +
                                " lessons.id = lesson_troubles.lesson_id " +
                                " WHERE" +
                                " NOT EXISTS " +
                                " (SELECT 1 FROM marks m WHERE m.lesson_id = lesson_troubles.lesson_id" +
                                " AND " +
                                " m.type = \"Mark\" )" +
                                " AND " +
                                " reason = \"NoMark\"" +
                                " AND lesson_troubles.school_id = ${schoolId} " +
                                " AND (lessons.lesson_held IS NULL OR " +
                                " lessons.lesson_held = 0 " +
                                " AND" +
                                " lessons.status IS NULL OR " +
                                " lessons.status = 'Initialised' " +
                                " AND" +
                                " lessons.status <> 0 ) ")
                                .observesTables("lesson_troubles", "marks", "mark_values", "lessons")
                                .build())
                .prepare()
    }


    /**
     * Writes all lessons in a single transaction, so a failing put leaves none of the batch
     * stored; the same holds for each store method below.
     */
    override fun storeLessons(lessons: Collection<Lesson>): PreparedPutCollectionOfObjects<Lesson>{
        return db.put()
                .objects(lessons)
                .useTransaction(true)
                .prepare()
    }

    override fun storeGroups(groups: Collection<Group>): PreparedPutCollectionOfObjects<Group>{
        return db.put()
                .objects(groups)
                .useTransaction(true)
                .prepare()
    }

    override fun storeSubjects(subjects: List<Subject>): PreparedPutCollectionOfObjects<Subject> {
        return db.put()
                .objects(subjects)
                .useTransaction(true)
                .prepare()
    }

    override fun storeReportingPeriods(reportingPeriods: List<ReportingPeriod>): PreparedPutCollectionOfObjects<ReportingPeriod> {
        return db.put()
                .objects(reportingPeriods)
                .useTransaction(true)
                .prepare()
    }


    /**
     * Unlike the other stores, works are written through WorkPutResolver instead of the default
     * resolver for Work.
     */
    override fun storeWorks(works: List<Work>): PreparedPutCollectionOfObjects<Work> {
        return db.put()
                .objects(works)
                .useTransaction(true)
                .withPutResolver(WorkPutResolver())
                .prepare()
    }

    override fun storeTroubleLessons(troubleLessons: List<LessonTrouble>): PreparedPutCollectionOfObjects<LessonTrouble> {
        return db.put()
                .objects(troubleLessons)
                .useTransaction(true)
                .prepare()
    }

    /**
     * Deletes works whose lesson falls in the school's inclusive date range. The lessons are
     * matched by their own date, not by the works' dates, so this must run before the lessons are
     * removed.
     */
    override fun deleteWorksByPeriod(startDte: Long, endDate: Long, schoolId: Long): PreparedExecuteSQL {
        return db.executeSQL()
                .withQuery(RawQuery.builder()
                        .query(
                                "DELETE FROM works WHERE works.lesson_id IN( " +
                                " SELECT id FROM lessons WHERE lessons.date >= ${startDte} AND " +
                                " lessons.date<= ${endDate}" +
                                " AND " +
                                " lessons.school_id = ${schoolId} )")
                        .build())
                .prepare()
    }

    /**
     * Clears every lesson trouble of the school, using a bound argument for the id.
     */
    override fun deleteTroubleLessons(schoolId: Long): PreparedDeleteByQuery {
        return db.delete()
                .byQuery(DeleteQuery.builder()
                        .table("lesson_troubles")
                        .where("school_id = ? ")
                        .whereArgs(schoolId)
                        .build())
                .prepare()
    }



    /**
     * Uses the same inclusive bounds as getLessons but no teacher filter, so every lesson of the
     * school in the range is deleted, whoever teaches it.
     */
    override fun deleteLessonsByPeriod(startDte: Long, endDate: Long, schoolId: Long): PreparedDeleteByQuery {
        return db.delete()
                .byQuery(DeleteQuery.builder()
                        .table("lessons")
                        .where("date >= ?" + " AND date <= ?" +
                                " AND school_id = ?")
                        .whereArgs(startDte, endDate, schoolId)
                        .build())
                .prepare()
    }
}

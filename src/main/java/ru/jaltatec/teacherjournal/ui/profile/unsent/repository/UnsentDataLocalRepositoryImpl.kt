/*
 * Implements the unsent data repository on a StorIO SQLite instance, selecting rows whose
 * _synchronized flag is 0 and deleting entity batches. The Unsent getters run raw joined SQL so
 * that each row carries subject, group and work names, while the not-synced getters use
 * single-table queries. Each method only builds a prepared operation, so the query runs, and any
 * failure surfaces, when the caller executes or subscribes.
 */
package ru.jaltatec.teacherjournal.ui.profile.unsent.repository

import com.pushtorefresh.storio3.sqlite.StorIOSQLite
import com.pushtorefresh.storio3.sqlite.operations.delete.PreparedDeleteCollectionOfObjects
import com.pushtorefresh.storio3.sqlite.operations.get.PreparedGetListOfObjects
import com.pushtorefresh.storio3.sqlite.queries.Query
import com.pushtorefresh.storio3.sqlite.queries.RawQuery
import ru.jaltatec.teacherjournal.core.database.customObjects.UnsentLesson
import ru.jaltatec.teacherjournal.core.database.customObjects.UnsentMark
import ru.jaltatec.teacherjournal.core.database.customObjects.UnsentWork
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.database.entity.Mark
import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.core.database.resolvers.UnsentLessonGetResolver
import ru.jaltatec.teacherjournal.core.database.resolvers.UnsentWorkGetResolver
import ru.jaltatec.teacherjournal.core.database.resolvers.mark.MarkDeleteResolver
import ru.jaltatec.teacherjournal.core.database.resolvers.mark.MarkGetResolver
import ru.jaltatec.teacherjournal.core.database.resolvers.unsentMark.UnsentMarkGetResolver

class UnsentDataLocalRepositoryImpl(val db: StorIOSQLite) : UnsentDataLocalRepository {

    /**
     * Because the joins are LEFT JOINs, a lesson with no works still yields one row with null work
     * columns, and a lesson with two works yields two rows. The star also returns every table's
     * own id and name columns, so the aliases give each id and name an unambiguous label. Only
     * lessons is observed, so edits to works, subjects or groups alone do not re-emit.
     */
    override fun getUnsentLessons(): PreparedGetListOfObjects<UnsentLesson> =
        db.get()
            .listOfObjects(UnsentLesson::class.java)
            .withQuery(RawQuery.builder()
                .query( "SELECT s.name as subjectName, g.name AS groupName, g.id AS groupId, l.id AS lessonId, w.id AS workId, w.name AS workName, * " +
                        "FROM  lessons AS l " +
                        "LEFT JOIN works w ON w.lesson_id = l.id " +
                        "LEFT JOIN subjects AS s ON l.subject_id = s.id " +
                        "LEFT JOIN groups g ON g.id = l.group_id " +
                        "WHERE l._synchronized = 0 ")
                .observesTables("lessons")
                .build()
            )
            .withGetResolver(UnsentLessonGetResolver())
            .prepare()

    /**
     * Uses the same column layout as the lesson query but is driven by works, giving one row per
     * unsynced work. If that work's lesson row is missing, the lesson, subject and group columns
     * come back null. Only the works table is observed.
     */
    override fun getUnsentWorks(): PreparedGetListOfObjects<UnsentWork> =
        db.get()
            .listOfObjects(UnsentWork::class.java)
            .withQuery(RawQuery.builder()
                .query(
                    "SELECT s.name as subjectName, g.name AS groupName, g.id AS groupId, l.id AS lessonId, w.id AS workId, w.name AS workName, * " +
                            "FROM works w " +
                            "LEFT JOIN lessons AS l ON w.lesson_id = l.id " +
                            "LEFT JOIN subjects AS s ON l.subject_id = s.id " +
                            "LEFT JOIN groups g ON g.id = l.group_id " +
                            "WHERE w._synchronized = 0 "
                )
                .observesTables("works")
                .build()
            )
            .withGetResolver(UnsentWorkGetResolver())
            .prepare()

    /**
     * The group comes from the work when it has a non-null group_id, otherwise from the lesson.
     * For example, work group_id 5 and lesson group_id 3 gives group 5, while a mark with no work
     * gives 3. Re-emits on changes to marks or mark_values.
     */
    override fun getUnsentMarks(): PreparedGetListOfObjects<UnsentMark> {
        return db.get()
            .listOfObjects(UnsentMark::class.java)
            .withQuery(
                RawQuery.builder()
                    .query(
                        " SELECT s.name as subjectName, m.id as markId,  g.name AS groupName, g.id AS groupId, l.id AS lessonId, " +
                                " w.id AS workId, w.name AS workName, * " +
                                " FROM marks AS m LEFT JOIN lessons AS l  ON m.lesson_id = l.id " +
                                "LEFT JOIN subjects AS s  ON l.subject_id = s.id " +
                                "LEFT JOIN students AS st  ON st.id = m.person_id " +
                                "LEFT JOIN works AS w  ON w.id = m.work_id  " +
                                "LEFT JOIN groups g  ON g.id = COALESCE(w.group_id, l.group_id)  " +
                                "WHERE m._synchronized = 0 "
                    )
                    .observesTables("marks", "mark_values")
                    .build()
            )
            .withGetResolver(UnsentMarkGetResolver())
            .prepare()
    }

    /**
     * Returns plain lesson entities, with 0 bound as the _synchronized argument and no explicit
     * resolver, so mapping uses the one registered for Lesson on db; works below follow the same
     * pattern.
     */
    override fun getNotSyncedLessons(): PreparedGetListOfObjects<Lesson> =
        db.get()
            .listOfObjects(Lesson::class.java)
            .withQuery(Query.builder()
                .table("lessons")
                .where("_synchronized = ? ")
                .whereArgs(0)
                .build()
            )
            .prepare()

    override fun getNotSyncedWorks(): PreparedGetListOfObjects<Work> =
        db.get()
            .listOfObjects(Work::class.java)
            .withQuery(Query.builder()
                .table("works")
                .where("_synchronized = ? ")
                .whereArgs(0)
                .build()
            )
            .prepare()

    /**
     * Uses the same filter on marks, but rows are mapped by MarkGetResolver rather than a
     * registered mapping.
     */
    override fun getNotSyncedMarks(): PreparedGetListOfObjects<Mark> =
        db.get()
            .listOfObjects(Mark::class.java)
            .withQuery(Query.builder()
                .table("marks")
                .where("_synchronized = ? ")
                .whereArgs(0)
                .build()
            )
            .withGetResolver(MarkGetResolver())
            .prepare()

    /**
     * Deletes all the given marks inside one transaction through MarkDeleteResolver, so a failure
     * partway through leaves none of them deleted.
     */
    override fun deleteMarks(marks: List<Mark>): PreparedDeleteCollectionOfObjects<Mark> =
        db.delete()
            .objects(marks)
            .useTransaction(true)
            .withDeleteResolver(MarkDeleteResolver())
            .prepare()

    /**
     * Deletes works in one transaction using the delete mapping registered for Work; lessons below
     * are handled the same way.
     */
    override fun deleteWorks(works: List<Work>): PreparedDeleteCollectionOfObjects<Work> =
        db.delete()
            .objects(works)
            .useTransaction(true)
            .prepare()

    override fun deleteLessons(lessons: List<Lesson>): PreparedDeleteCollectionOfObjects<Lesson> =
        db.delete()
            .objects(lessons)
            .useTransaction(true)
            .prepare()
}

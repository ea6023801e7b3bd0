/*
 * Implements the local repository over one StorIOSQLite instance. Two raw SQL reads select
 * lesson_troubles rows for a school and reason, and drop troubles already resolved by a stored
 * homework work or mark. Each read lists observed tables, so a reactive caller gets a fresh result
 * when one of those tables changes. The store methods build transactional batch puts; works go
 * through WorkPutResolver, and every other type uses the resolver registered for it in db.
 */
package ru.jaltatec.teacherjournal.ui.important.troubledetails.repository

import com.pushtorefresh.storio3.sqlite.StorIOSQLite
import com.pushtorefresh.storio3.sqlite.operations.get.PreparedGetListOfObjects
import com.pushtorefresh.storio3.sqlite.operations.put.PreparedPutCollectionOfObjects
import com.pushtorefresh.storio3.sqlite.queries.RawQuery
import ru.jaltatec.teacherjournal.core.database.entity.Group
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.database.entity.LessonTrouble
import ru.jaltatec.teacherjournal.core.database.entity.ReportingPeriod
import ru.jaltatec.teacherjournal.core.database.entity.Subject
import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.core.database.resolvers.work.WorkPutResolver

class LessonTroublesLocalRepositoryImpl(val db: StorIOSQLite) : LessonTroublesLocalRepository {

    override fun getLessonTroublesWithoutHomeworks(schoolId: Long): PreparedGetListOfObjects<LessonTrouble> {
        // Keeps the school's "NoHomeWork" troubles for which no works row of type "Homework" has
        // the same lesson_id. For example, a trouble for lesson 7 drops out once a Homework work
        // with lesson_id 7 is stored. Writes to lessons and subjects also re-run the query, since
        // both tables are observed.
        return db.get()
                .listOfObjects(LessonTrouble::class.java)
                .withQuery(RawQuery.builder()
                        .query(" SELECT lesson_troubles.* FROM lesson_troubles WHERE NOT EXISTS  (SELECT 1 FROM works w WHERE w.lesson_id = lesson_troubles.lesson_id AND  w.work_type = \"Homework\") AND  school_id = $schoolId AND  reason = \"NoHomeWork\"")
                        .observesTables("lesson_troubles", "works", "lessons", "subjects")
                        .build())
                .prepare()
    }

    /**
     * For example, a trouble whose lesson row has lesson_held = 1 is dropped even when no mark
     * exists, and so is one whose lesson status is 'Cancelled'. Writes to marks, mark_values or
     * lessons re-run the query.
     */
    override fun getLessonTroublesWithoutMarks(schoolId: Long): PreparedGetListOfObjects<LessonTrouble> {
        // Returns "NoMark" troubles for the school whose lesson has no mark of type "Mark". The
        // LEFT JOIN keeps troubles whose lesson is not stored; their lessons columns are NULL, so
        // lesson_held IS NULL passes them. The last clauses read: held is NULL or 0, and status is
        // NULL or neither 'Cancelled' nor 0.
        return db.get()
                .listOfObjects(LessonTrouble::class.java)
                .withQuery(RawQuery.builder()
                        .query(" SELECT lesson_troubles.* FROM lesson_troubles LEFT JOIN  lessons ON  lessons.id = lesson_troubles.lesson_id  WHERE NOT EXISTS  (SELECT 1 FROM marks m WHERE m.lesson_id = lesson_troubles.lesson_id AND  m.type = \"Mark\" ) AND  reason = \"NoMark\" AND lesson_troubles.school_id = $schoolId  AND (lessons.lesson_held IS NULL OR  lessons.lesson_held = 0)  AND (lessons.status IS NULL OR  (lessons.status <> 'Cancelled'  AND lessons.status <> 0)) ")
                        .observesTables("lesson_troubles", "marks", "mark_values", "lessons")
                        .build())
                .prepare()
    }

    /**
     * All inserts or updates of the batch run in one transaction, as in the other store methods.
     */
    override fun storeGroups(groups: Collection<Group>): PreparedPutCollectionOfObjects<Group> =
            db.put()
                    .objects(groups)
                    .useTransaction(true)
                    .prepare()

    override fun storeSubjects(subjects: List<Subject>): PreparedPutCollectionOfObjects<Subject> =
            db.put()
                    .objects(subjects)
                    .useTransaction(true)
                    .prepare()

    override fun storeReportingPeriods(reportingPeriods: List<ReportingPeriod>): PreparedPutCollectionOfObjects<ReportingPeriod> =
            db.put()
                    .objects(reportingPeriods)
                    .useTransaction(true)
                    .prepare()

    /**
     * Works use WorkPutResolver instead of the resolver registered for Work in db.
     */
    override fun storeWorks(works: List<Work>): PreparedPutCollectionOfObjects<Work> =
            db.put()
                    .objects(works)
                    .useTransaction(true)
                    .withPutResolver(WorkPutResolver())
                    .prepare()

    override fun storeLessons(lessons: Collection<Lesson>): PreparedPutCollectionOfObjects<Lesson> =
            db.put()
                    .objects(lessons)
                    .useTransaction(true)
                    .prepare()
}

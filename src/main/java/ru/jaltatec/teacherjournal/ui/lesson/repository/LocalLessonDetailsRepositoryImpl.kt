/*
 * Implements the lesson-details storage on one StorIOSQLite instance. Every method only builds a
 * query, or a put or delete, and prepares it. Most reads by id are turned into Flowables with the
 * LATEST backpressure strategy, so a slow subscriber receives only the newest result. A typical
 * refresh stores new attachments with storeAttachments, then runs clearLessonOldAttachments or
 * clearWorkOldAttachments with the same list to drop rows the server no longer lists. Lists,
 * per-lesson queries and "not synchronized" lookups are returned prepared, so the caller picks
 * blocking or reactive execution.
 */
package ru.jaltatec.teacherjournal.ui.lesson.repository

import com.pushtorefresh.storio3.Optional
import com.pushtorefresh.storio3.sqlite.StorIOSQLite
import com.pushtorefresh.storio3.sqlite.operations.execute.PreparedExecuteSQL
import com.pushtorefresh.storio3.sqlite.operations.get.PreparedGetListOfObjects
import com.pushtorefresh.storio3.sqlite.operations.get.PreparedGetObject
import com.pushtorefresh.storio3.sqlite.operations.put.PreparedPutCollectionOfObjects
import com.pushtorefresh.storio3.sqlite.operations.put.PutResolver
import com.pushtorefresh.storio3.sqlite.queries.Query
import com.pushtorefresh.storio3.sqlite.queries.RawQuery
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import ru.jaltatec.teacherjournal.core.database.entity.AttachmentLesson
import ru.jaltatec.teacherjournal.core.database.entity.Group
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.database.entity.Mark
import ru.jaltatec.teacherjournal.core.database.entity.Student
import ru.jaltatec.teacherjournal.core.database.entity.Subject
import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.core.database.resolvers.lesson.LessonFullGetResolver
import ru.jaltatec.teacherjournal.core.database.resolvers.lesson.LessonWithIndicatorGetResolver

class LocalLessonDetailsRepositoryImpl(val db: StorIOSQLite) : LocalLessonDetailsRepository {

    /**
     * The caller-supplied resolver decides how each Work and its related rows are written.
     */
    override fun storeWorks(works: Collection<Work>, resolver: PutResolver<Work>): PreparedPutCollectionOfObjects<Work> =
            db.put()
                    .objects(works)
                    .withPutResolver(resolver)
                    .prepare()

    /**
     * No resolver is given, so StorIO uses the put resolver registered for AttachmentLesson.
     */
    override fun storeAttachments(attachments: List<AttachmentLesson>): PreparedPutCollectionOfObjects<AttachmentLesson> =
            db.put()
                    .objects(attachments)
                    .prepare()

    // Deletes the lesson's stored attachments whose file ids are not in the given list
    override fun clearLessonOldAttachments(attachments: List<AttachmentLesson>, lessonId: Long): PreparedExecuteSQL =
            db.executeSQL()
                    .withQuery(RawQuery.builder()
                            .query("DELETE FROM attachments_lesson WHERE file_id NOT IN " +
                                    "${attachments.joinToString(", ", " (", ") ") { "?" }} " +
                                    "AND  lesson_id = $lessonId")
                            .args(*attachments.map { it.fileId }.toTypedArray())
                            .build())
                    .prepare()


    // Deletes the work's stored attachments whose file ids are not in the given list
    override fun clearWorkOldAttachments(attachments: List<AttachmentLesson>, workId: Long): PreparedExecuteSQL =
            db.executeSQL()
                    .withQuery(RawQuery.builder()
                            .query("DELETE FROM attachments_lesson WHERE file_id NOT IN " +
                                    "${attachments.joinToString(", ", " (", ") ") { "?" }} " +
                                    "AND  work_id = $workId")
                            .args(*attachments.map { it.fileId }.toTypedArray())
                            .build())
                    .prepare()

    /**
     * All lessons are written inside one transaction, so the batch is committed as a whole.
     */
    override fun storeLessons(lessons: List<Lesson>): PreparedPutCollectionOfObjects<Lesson> =
            db.put()
                    .objects(lessons)
                    .useTransaction(true)
                    .prepare()


    /**
     * Emits an empty Optional while no subject row has this id, and emits again when the subjects
     * table changes.
     */
    override fun getLessonSubject(id: Long): Flowable<Optional<Subject>> =
            db.get()
                    .`object`(Subject::class.java)
                    .withQuery(Query.builder()
                            .table("subjects")
                            .where("id = ?")
                            .whereArgs(id)
                            .build())
                    .prepare()
                    .asRxFlowable(BackpressureStrategy.LATEST)

    /**
     * Emits an empty Optional while no group row has this id, and emits again when the groups
     * table changes.
     */
    override fun getLessonGroup(id: Long): Flowable<Optional<Group>> =
            db.get()
                    .`object`(Group::class.java)
                    .withQuery(Query.builder()
                            .table("groups")
                            .where("id = ?")
                            .whereArgs(id)
                            .build())
                    .prepare()
                    .asRxFlowable(BackpressureStrategy.LATEST)

    /**
     * Finds students through their cells: cells link to works and works link to lessons. A student
     * needs at least one cell in a work of this lesson to appear. DISTINCT makes a student with
     * cells in several of the lesson's works appear only once.
     */
    override fun getLessonStudents(lessonId: Long): PreparedGetListOfObjects<Student> =
            db.get()
                    .listOfObjects(Student::class.java)
                    .withQuery(RawQuery.builder()
                            .query("SELECT DISTINCT students.* FROM students JOIN cells " +
                                    " ON cells.person_id = students.id " +
                                    " JOIN works " +
                                    " ON works.id = cells.work_id JOIN lessons " +
                                    " ON lessons.id = works.lesson_id " +
                                    " WHERE lessons.id = $lessonId")
                            .build())
                    .prepare()


    /**
     * Emits the full list of the lesson's works again each time the works table changes.
     */
    override fun getStoredLessonWorks(lessonId: Long): Flowable<List<Work>> =
            db.get()
                    .listOfObjects(Work::class.java)
                    .withQuery(Query.builder()
                            .table("works")
                            .where("lesson_id = ?")
                            .whereArgs(lessonId)
                            .build())
                    .prepare()
                    .asRxFlowable(BackpressureStrategy.LATEST)


    /**
     * Also watches attachments_lesson, so a change to a work's attachments re-emits the work even
     * when its row is unchanged.
     */
    override fun getWorkById(workId: Long): Flowable<Optional<Work>> =
            db.get()
                    .`object`(Work::class.java)
                    .withQuery(RawQuery.builder().query("SELECT * FROM works WHERE works.id = $workId").observesTables("works", "attachments_lesson").build())
                    .prepare()
                    .asRxFlowable(BackpressureStrategy.LATEST)


    /**
     * Returns attachments tied directly to the lesson through lesson_id; attachments of the
     * lesson's works are matched by work_id in getStoredWorkAttachment.
     */
    override fun getStoredLessonAttachment(lessonId: Long): Flowable<List<AttachmentLesson>> =
            db.get()
                    .listOfObjects(AttachmentLesson::class.java)
                    .withQuery(Query.builder()
                            .table("attachments_lesson")
                            .where("lesson_id = ?")
                            .whereArgs(lessonId)
                            .build())
                    .prepare()
                    .asRxFlowable(BackpressureStrategy.LATEST)


    override fun getStoredWorkAttachment(workId: Long): Flowable<List<AttachmentLesson>> =
            db.get()
                    .listOfObjects(AttachmentLesson::class.java)
                    .withQuery(Query.builder()
                            .table("attachments_lesson")
                            .where("work_id = ?")
                            .whereArgs(workId)
                            .build())
                    .prepare()
                    .asRxFlowable(BackpressureStrategy.LATEST)

    /**
     * LessonFullGetResolver maps the row. When run reactively, a change in works or
     * lesson_troubles re-runs the query as well as a change in lessons.
     */
    override fun getStoredLesson(lessonId: Long): PreparedGetObject<Lesson> =
            db.get()
                    .`object`(Lesson::class.java)
                    .withQuery(RawQuery.builder()
                            .query("SELECT * FROM lessons WHERE lessons.id = $lessonId")
                            .observesTables("lessons", "works", "lesson_troubles")
                            .build())
                    .withGetResolver(LessonFullGetResolver())
                    .prepare()


    /**
     * The date comparison is strict and the order is ascending with a limit of one. The result is
     * therefore the earliest later lesson, and another lesson on exactly the same date is never
     * returned.
     */
    override fun getNextLesson(lesson: Lesson): PreparedGetObject<Lesson> =
            db.get()
                    .`object`(Lesson::class.java)
                    .withQuery(Query.builder()
                            .table("lessons")
                            .where("date > ? AND group_id = ? AND  period_id = ? AND subject_id = ? ")
                            .whereArgs(lesson.date, lesson.groupId, lesson.periodId, lesson.subjectId)
                            .orderBy("date")
                            .limit(1)
                            .build())
                    .withGetResolver(LessonWithIndicatorGetResolver())
                    .prepare()

    /**
     * NOT LIKE with no wildcard compares the whole status, ignoring ASCII case in SQLite, so
     * "cancelled" is skipped too. A row whose status is NULL makes the condition NULL and is
     * skipped as well.
     */
    override fun getNextNonCancelledLesson(lesson: Lesson): PreparedGetObject<Lesson> =
            db.get()
                    .`object`(Lesson::class.java)
                    .withQuery(Query.builder()
                            .table("lessons")
                            .where("date > ? AND group_id = ? AND  period_id = ? AND subject_id = ? AND status NOT LIKE  ? ")
                            .whereArgs(lesson.date, lesson.groupId, lesson.periodId, lesson.subjectId, "Cancelled")
                            .orderBy("date")
                            .limit(1)
                            .build())
                    .withGetResolver(LessonWithIndicatorGetResolver())
                    .prepare()


    /**
     * Picks lessons whose _synchronized flag is stored as 0.
     */
    override fun getNotSyncedLesson(): PreparedGetListOfObjects<Lesson> =
            db.get()
                    .listOfObjects(Lesson::class.java)
                    .withQuery(Query.builder()
                            .table("lessons")
                            .where("_synchronized = ?")
                            .whereArgs(0)
                            .build())
                    .prepare()


    /**
     * Picks works whose _synchronized flag is 0, in the same way as getNotSyncedLesson.
     */
    override fun getNotSyncedWorks(): PreparedGetListOfObjects<Work> =
            db.get()
                    .listOfObjects(Work::class.java)
                    .withQuery(Query.builder()
                            .table("works")
                            .where("_synchronized = ?")
                            .whereArgs(0)
                            .build())
                    .prepare()

    /**
     * Returns every mark row recorded against the given work.
     */
    override fun getWorkMarks(workId : Long): PreparedGetListOfObjects<Mark> =
            db.get()
                    .listOfObjects(Mark::class.java)
                    .withQuery(Query.builder()
                            .table("marks")
                            .where("work_id = ?")
                            .whereArgs(workId)
                            .build())
                    .prepare()



}

/*
 * Declares the on-device storage operations for a lesson's details: its works, attachments,
 * subject, group, students, marks and neighbouring lessons. Methods that return a Flowable give a
 * live stream. The others return a prepared StorIO operation, which does nothing until the caller
 * executes it blockingly or reactively. The write and delete methods are built the same way, so
 * the caller decides when they run and on which thread.
 */
package ru.jaltatec.teacherjournal.ui.lesson.repository

import com.pushtorefresh.storio3.Optional
import com.pushtorefresh.storio3.sqlite.operations.execute.PreparedExecuteSQL
import com.pushtorefresh.storio3.sqlite.operations.get.PreparedGetListOfObjects
import com.pushtorefresh.storio3.sqlite.operations.get.PreparedGetObject
import com.pushtorefresh.storio3.sqlite.operations.put.PreparedPutCollectionOfObjects
import com.pushtorefresh.storio3.sqlite.operations.put.PutResolver
import io.reactivex.Flowable
import ru.jaltatec.teacherjournal.core.database.entity.AttachmentLesson
import ru.jaltatec.teacherjournal.core.database.entity.Group
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.database.entity.Mark
import ru.jaltatec.teacherjournal.core.database.entity.Student
import ru.jaltatec.teacherjournal.core.database.entity.Subject
import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.core.database.resolvers.work.WorkAttachmentsPutResolver

interface LocalLessonDetailsRepository {

    fun getStoredLessonWorks(lessonId: Long): Flowable<List<Work>>

    fun getWorkById(workId: Long): Flowable<Optional<Work>>

    fun getStoredLessonAttachment(lessonId: Long): Flowable<List<AttachmentLesson>>

    fun getStoredWorkAttachment(workId: Long): Flowable<List<AttachmentLesson>>

    fun getStoredLesson(lessonId: Long): PreparedGetObject<Lesson>

    fun getNotSyncedLesson(): PreparedGetListOfObjects<Lesson>

    fun getLessonSubject(id: Long): Flowable<Optional<Subject>>

    fun getLessonGroup(id: Long): Flowable<Optional<Group>>

    /**
     * Finds the lesson that follows the given one among lessons with the same group, period and
     * subject; the result is empty when there is none.
     */
    fun getNextLesson(lesson: Lesson): PreparedGetObject<Lesson>

    fun getNextNonCancelledLesson(lesson: Lesson): PreparedGetObject<Lesson>

    fun getLessonStudents(lessonId: Long): PreparedGetListOfObjects<Student>

    /**
     * Unless another resolver is passed in, works are written with WorkAttachmentsPutResolver
     * rather than the default mapping for Work.
     */
    fun storeWorks(works: Collection<Work>, resolver: PutResolver<Work> = WorkAttachmentsPutResolver()): PreparedPutCollectionOfObjects<Work>

    fun storeAttachments(attachments: List<AttachmentLesson>): PreparedPutCollectionOfObjects<AttachmentLesson>

    /**
     * Pass the attachments that should remain; stored rows of this lesson whose file id is absent
     * from the list are deleted.
     */
    fun clearLessonOldAttachments(attachments: List<AttachmentLesson>, lessonId: Long): PreparedExecuteSQL

    fun clearWorkOldAttachments(attachments: List<AttachmentLesson>, workId: Long): PreparedExecuteSQL

    fun storeLessons(lessons: List<Lesson>): PreparedPutCollectionOfObjects<Lesson>

    fun getNotSyncedWorks(): PreparedGetListOfObjects<Work>

    fun getWorkMarks(workId: Long): PreparedGetListOfObjects<Mark>

}

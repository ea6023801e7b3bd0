package ru.jaltatec.teacherjournal.ui.profile

import com.pushtorefresh.storio3.sqlite.StorIOSQLite
import com.pushtorefresh.storio3.sqlite.queries.Query
import ru.jaltatec.teacherjournal.App
import ru.jaltatec.teacherjournal.StandIns
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.database.entity.Mark
import ru.jaltatec.teacherjournal.core.database.entity.MarkValue
import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.core.database.resolvers.work.WorkPutResolver

/** Edits a teacher makes while offline, stored in the app's database as its screens store them: not yet synchronized. */
class Offline(val db: StorIOSQLite) {
    private val school get() = StandIns.school.state

    fun <T> all(cls: Class<T>, table: String): List<T> =
        db.get().listOfObjects(cls).withQuery(Query.builder().table(table).build()).prepare().executeAsBlocking()!!

    /** A past lesson of the teacher, as the schedule stored it. */
    fun ownLesson(): Lesson {
        App.waitUntil("schedule stored") { all(Lesson::class.java, "lessons").isNotEmpty() }
        val now = System.currentTimeMillis() / 1000
        return all(Lesson::class.java, "lessons").first {
            school.lessons[it.id]?.teacherUserId == StandIns.school.teacher.userId && (it.date ?: 0) < now
        }
    }

    fun lessonTheme(theme: String): Lesson = ownLesson().also {
        it.theme = theme
        it.isSynchronized = false
        db.put().`object`(it).prepare().executeAsBlocking()
    }

    /** The text of a stored homework of the teacher, changed as the work screen stores it (new works are made online). */
    fun homeworkText(text: String): Work {
        // the schedule stores a period's works after its lessons
        val own = { all(Work::class.java, "works").firstOrNull {
            it.workType == "Homework" && school.lessons[it.lessonId]?.teacherUserId == StandIns.school.teacher.userId
        } }
        App.waitUntil("homework stored") { own() != null }
        val work = own()!!
        work.text = text
        work.isSynchronized = false
        db.put().`object`(work).withPutResolver(WorkPutResolver()).prepare().executeAsBlocking()
        return work
    }

    /** A mark [value] for the first student of the lesson's group on the lesson's own work. */
    fun mark(lesson: Lesson, value: String): Mark {
        val work = school.works.values.first { it.lessonId == lesson.id && it.workType == "CommonWork" }
        val student = school.studentsOf(lesson.groupId!!).first()
        return Mark(null, work.id, student.personId, (lesson.date ?: 0) * 1000, "Mark", false, lesson.schoolId, lesson.id)
            .apply { values = listOf(MarkValue(null, null, null, value)) }
            .also { db.put().`object`(it).prepare().executeAsBlocking() }
    }
}

package ru.jaltatec.teacherjournal.ui.profile

import com.pushtorefresh.storio3.sqlite.StorIOSQLite
import com.pushtorefresh.storio3.sqlite.queries.Query
import ru.jaltatec.teacherjournal.App
import ru.jaltatec.teacherjournal.StandIns
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.database.entity.Mark
import ru.jaltatec.teacherjournal.core.database.entity.MarkValue
import ru.jaltatec.teacherjournal.core.database.entity.Work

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

    fun homework(lesson: Lesson, text: String): Work =
        Work(null, null, lesson.id, lesson.groupId, lesson.periodId, lesson.subjectId, name = "Домашнее задание",
            shortName = "ДЗ", workType = "Homework", workTypeId = 2, schoolId = lesson.schoolId, text = text,
            isSynchronized = false).also { db.put().`object`(it).prepare().executeAsBlocking() }

    /** A mark [value] for the first student of the lesson's group on the lesson's own work. */
    fun mark(lesson: Lesson, value: String): Mark {
        val work = school.works.values.first { it.lessonId == lesson.id && it.workType == "CommonWork" }
        val student = school.studentsOf(lesson.groupId!!).first()
        return Mark(null, work.id, student.personId, (lesson.date ?: 0) * 1000, "Mark", false, lesson.schoolId, lesson.id)
            .apply { values = listOf(MarkValue(null, null, null, value)) }
            .also { db.put().`object`(it).prepare().executeAsBlocking() }
    }
}

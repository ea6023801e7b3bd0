package ru.jaltatec.teacherjournal.core.database.customObjects

import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.database.entity.Mark
import ru.jaltatec.teacherjournal.core.database.entity.Work

class NotSyncedData(
    val marks: List<Mark>,
    val works: List<Work>,
    val lessons: List<Lesson>
) {

    /** Earliest update time among the not yet synchronized marks, works and lessons. */
    fun getFirstNotSyncDate(): Long? {
        // A null isSynchronized is excluded. A record with a null updatedAt is excluded as well,
        // so it cannot hide a dated record.
        val minMark = marks.filter { it.isSynchronized == false && it.updatedAt != null }.minByOrNull { it.updatedAt ?: 0 }
        val minWork = works.filter { it.isSynchronized == false && it.updatedAt != null }.minByOrNull { it.updatedAt ?: 0 }
        val minLesson = lessons.filter { it.isSynchronized == false && it.updatedAt != null }.minByOrNull { it.updatedAt ?: 0 }

        // Null when there is no unsynchronized record with a date.
        return listOfNotNull(minMark?.updatedAt, minWork?.updatedAt, minLesson?.updatedAt).minByOrNull { it }
    }

}

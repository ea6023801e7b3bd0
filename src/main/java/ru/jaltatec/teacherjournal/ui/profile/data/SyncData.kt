/*
 * Bundles the works, lessons and marks collected for a sync, and can report whether any are
 * present and the earliest update time among them.
 */
package ru.jaltatec.teacherjournal.ui.profile.data

import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.database.entity.Mark
import ru.jaltatec.teacherjournal.core.database.entity.Work

data class SyncData(val works: List<Work>?, val lessons: List<Lesson>?, val marks: List<Mark>?) {

    /**
     * True only when all three lists are null or empty.
     */
    fun isEmpty() = works.isNullOrEmpty() && lessons.isNullOrEmpty() && marks.isNullOrEmpty()

    // Earliest update time among all items, or the current time if none is earlier
    val lastSyncDate: Long
        get() {
            // Starting from the current time means only past times can lower the result. For
            // example, with now at 1000, a work at 800 and marks at 500 and 1200, the result is
            // 500.
            var lastDate = System.currentTimeMillis()
            works?.forEach {
                // Items with a null updatedAt are skipped.
                if (it.updatedAt != null && (it.updatedAt!! < lastDate))
                    lastDate = it.updatedAt!!
            }
            lessons?.forEach {
                if (it.updatedAt != null && (it.updatedAt!! < lastDate))
                    lastDate = it.updatedAt!!
            }
            marks?.forEach {
                if (it.updatedAt != null && (it.updatedAt!! < lastDate))
                    lastDate = it.updatedAt!!
            }
            return lastDate
        }

}

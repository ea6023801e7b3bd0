/*
 * Declares the local-database operations behind the unsent data screen: three lookups that return
 * unsynced records as display-ready joined rows, three that return the same unsynced rows as plain
 * entities, and three batch deletes that take those entity types. Every method returns a prepared
 * StorIO operation, so nothing touches the database until the caller executes or observes it.
 */
package ru.jaltatec.teacherjournal.ui.profile.unsent.repository

import com.pushtorefresh.storio3.sqlite.operations.delete.PreparedDeleteCollectionOfObjects
import com.pushtorefresh.storio3.sqlite.operations.get.PreparedGetListOfObjects
import ru.jaltatec.teacherjournal.core.database.customObjects.UnsentLesson
import ru.jaltatec.teacherjournal.core.database.customObjects.UnsentMark
import ru.jaltatec.teacherjournal.core.database.customObjects.UnsentWork
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.database.entity.Mark
import ru.jaltatec.teacherjournal.core.database.entity.Work

interface UnsentDataLocalRepository {
    fun getUnsentLessons(): PreparedGetListOfObjects<UnsentLesson>
    fun getUnsentWorks(): PreparedGetListOfObjects<UnsentWork>
    fun getUnsentMarks(): PreparedGetListOfObjects<UnsentMark>

    fun getNotSyncedLessons(): PreparedGetListOfObjects<Lesson>
    fun getNotSyncedWorks(): PreparedGetListOfObjects<Work>
    fun getNotSyncedMarks(): PreparedGetListOfObjects<Mark>

    fun deleteMarks(marks: List<Mark>): PreparedDeleteCollectionOfObjects<Mark>
    fun deleteWorks(works: List<Work>): PreparedDeleteCollectionOfObjects<Work>
    fun deleteLessons(lessons: List<Lesson>): PreparedDeleteCollectionOfObjects<Lesson>
}

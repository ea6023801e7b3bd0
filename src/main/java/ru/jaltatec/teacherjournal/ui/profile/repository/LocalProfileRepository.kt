/*
 * Declares local queries for lessons, works and marks not yet synchronized, plus an operation for
 * clearing chat data.
 */
package ru.jaltatec.teacherjournal.ui.profile.repository

import com.pushtorefresh.storio3.sqlite.operations.get.PreparedGetListOfObjects

import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.database.entity.Mark
import ru.jaltatec.teacherjournal.core.database.entity.Work

interface LocalProfileRepository {

    /**
     * Returns a prepared query that has not run yet, so the caller chooses when and how to execute
     * it.
     */
    fun getNotSyncedLessons(): PreparedGetListOfObjects<Lesson>

    fun getNotSyncedWorks(): PreparedGetListOfObjects<Work>

    fun getNotSyncedMarks(): PreparedGetListOfObjects<Mark>

    fun clearChatData()

}

/*
 * Declares local storage of lesson troubles per school: replacing them as a whole, reading those
 * without homeworks or marks as prepared queries, and marking a transaction successful.
 */
package ru.jaltatec.teacherjournal.ui.important.repository

import com.pushtorefresh.storio3.sqlite.operations.get.PreparedGetListOfObjects
import com.pushtorefresh.storio3.sqlite.operations.put.PutResults

import io.reactivex.Single

import ru.jaltatec.teacherjournal.core.database.entity.LessonTrouble

interface LocalImportantRepository {

    fun setTransactionSuccessful()

    fun replaceTroubleLessons(schoolId: Long, troubleLessons: List<LessonTrouble>): Single<PutResults<LessonTrouble>>

    fun getLessonTroublesWithoutHomeWorks(schoolId: Long): PreparedGetListOfObjects<LessonTrouble?>

    fun getLessonTroublesWithoutMarks(schoolId: Long): PreparedGetListOfObjects<LessonTrouble?>
}

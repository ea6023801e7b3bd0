/*
 * Holds the lessons of one group and subject that lack grades or homework, and expands them into
 * LessonTrouble rows for one school.
 */
package ru.jaltatec.teacherjournal.core.network.response

import com.google.gson.annotations.SerializedName

import ru.jaltatec.teacherjournal.core.database.entity.LessonTrouble

data class Indicator(
        val groupId: Long?,
        val subjectId: Long?,
        @SerializedName("noGrades")
        val noGrades: List<Long>?,
        val noHomeworks: List<Long>?
) {
    /**
     * Homework rows come before grade rows, and a null list adds nothing, so both null gives an
     * empty list. For noHomeworks [5, 6] and noGrades [7], the result is 5 and 6 tagged
     * NoHomeWork, then 7 tagged NoMark.
     */
    fun toLessonTrouble(schoolId: Long): ArrayList<LessonTrouble> {
        val mList = ArrayList<LessonTrouble>()
        noHomeworks?.let { for (n in it) mList.add(LessonTrouble(schoolId, groupId, n, subjectId, "NoHomeWork")) }
        noGrades?.let { for (n in it) mList.add(LessonTrouble(schoolId, groupId, n, subjectId, "NoMark")) }
        return mList
    }
}

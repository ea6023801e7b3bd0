/*
 * Records one problem reason for a lesson as a StorIO row in lesson_troubles and shows it as a
 * list item. lesson_id and reason form the key, so one lesson can have several troubles with
 * different reasons. The lesson, subject and group links are plain properties set after loading.
 * They feed the display text but stay out of equality and hashing, which use only the five
 * columns.
 */
package ru.jaltatec.teacherjournal.core.database.entity

import com.pushtorefresh.storio3.sqlite.annotations.StorIOSQLiteColumn
import com.pushtorefresh.storio3.sqlite.annotations.StorIOSQLiteCreator
import com.pushtorefresh.storio3.sqlite.annotations.StorIOSQLiteType
import java.io.Serializable
import ru.jaltatec.teacherjournal.core.view.BaseItem
import ru.jaltatec.teacherjournal.core.view.BaseItem.ViewType

@StorIOSQLiteType(table = "lesson_troubles")
data class LessonTrouble @StorIOSQLiteCreator constructor(
        @StorIOSQLiteColumn(name = "school_id") var schoolId: Long?,
        @StorIOSQLiteColumn(name = "group_id") var groupId: Long?,
        @StorIOSQLiteColumn(name = "lesson_id", key = true) var lessonId: Long?,
        @StorIOSQLiteColumn(name = "subject_id") var subjectId: Long?,
        @StorIOSQLiteColumn(name = "reason", key = true) var reason: String?
) : BaseItem, Serializable {

    /**
     * Falls back to 0 when lessonId is null, and several troubles of the same lesson share one
     * item id because reason is not part of it.
     */
    override val itemId: Long get() = lessonId ?: 0

    override val viewType: ViewType get() = ViewType.LESSON_TROUBLE

    override fun areItemsTheSame(item: BaseItem) = super.areItemsTheSame(item)

    var lesson: Lesson? = null

    var subject: Subject? = null

    /**
     * Together with subject, this feeds text: parentName "5", name "A" and subject name "Math"
     * give "5A, Math".
     */
    var group: Group? = null

    // Built on each access, since group and subject are set after construction.
    val text: String get() = "${group?.parentName}${group?.name}, ${subject?.name}"

    /**
     * Any object that is not a LessonTrouble, null included, compares unequal.
     */
    override fun equals(other: Any?): Boolean {
        return (other as? LessonTrouble)?.let {
            schoolId == it.schoolId &&
                    groupId == it.groupId &&
                    lessonId == it.lessonId &&
                    subjectId == it.subjectId &&
                    reason == it.reason
        } ?: false
    }

    override fun hashCode(): Int {
        var result = schoolId?.hashCode() ?: 0
        result = 31 * result + (groupId?.hashCode() ?: 0)
        result = 31 * result + (lessonId?.hashCode() ?: 0)
        result = 31 * result + (subjectId?.hashCode() ?: 0)
        result = 31 * result + (reason?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LessonTrouble(schoolId=$schoolId, groupId=$groupId, lessonId=$lessonId, subjectId=$subjectId, reason=$reason)"
    }

}

/*
 * Models one gradable work or homework of a lesson, stored as a StorIO SQLite row in the works
 * table and shown as a list item through BaseItem. Rows are keyed by localId, while id is a second
 * identifier whose column is marked ignoreNull. The companion builds unsaved blanks with id -1, no
 * localId and isSynchronized false, and setLessonAttributes then copies the owning lesson's keys
 * onto such a blank. Equality and hashing cover content fields and attachments but leave out
 * localId, isSynchronized and updatedAt.
 */
package ru.jaltatec.teacherjournal.core.database.entity

import com.google.gson.annotations.SerializedName
import com.pushtorefresh.storio3.sqlite.annotations.StorIOSQLiteColumn
import com.pushtorefresh.storio3.sqlite.annotations.StorIOSQLiteCreator
import com.pushtorefresh.storio3.sqlite.annotations.StorIOSQLiteType
import ru.jaltatec.teacherjournal.core.view.BaseItem
import java.io.Serializable

@StorIOSQLiteType(table = "works")
data class Work @StorIOSQLiteCreator constructor(
        @StorIOSQLiteColumn(name = "local_id", key = true)
        var localId: Long?,
        @StorIOSQLiteColumn(name = "id", ignoreNull = true)
        val id: Long? = null,
        @StorIOSQLiteColumn(name = "lesson_id")
        var lessonId: Long? = null,
        @StorIOSQLiteColumn(name = "group_id")
        var groupId: Long? = null,
        @StorIOSQLiteColumn(name = "period_id")
        var periodId: Long? = null,
        @StorIOSQLiteColumn(name = "subject_id")
        var subjectId: Long? = null,
        @StorIOSQLiteColumn(name = "grades_limit")
        val gradesLimit: Int? = null,
        @StorIOSQLiteColumn(name = "mark_type")
        var markType: String? = null,
        @StorIOSQLiteColumn(name = "name")
        var name: String? = null,
        @StorIOSQLiteColumn(name = "short_name")
        var shortName: String? = null,
        @StorIOSQLiteColumn(name = "visible_in_journal")
        var isVisibleInJournal: Boolean = true,
        @StorIOSQLiteColumn(name = "important")
        val important: Boolean? = false,
        @StorIOSQLiteColumn(name = "work_type")
        var workType: String? = null,
        @StorIOSQLiteColumn(name = "work_type_id")
        var workTypeId: Long? = null,
        @StorIOSQLiteColumn(name = "school_id")
        var schoolId: Long? = null,
        @StorIOSQLiteColumn(name = "text")
        var text: String? = "",
        @StorIOSQLiteColumn(name = "_synchronized")
        var isSynchronized: Boolean? = true,
        @StorIOSQLiteColumn(name = "updated_at")
        var updatedAt: Long? = System.currentTimeMillis()) : Serializable, BaseItem {


    // Not a constructor parameter or column, so it is filled only through Gson's attachments key
    // or by assignment, and a data-class copy() comes back with it null.
    @SerializedName("attachments")
    var attachments: List<AttachmentLesson>? = null

    companion object {
        const val SERIALIZABLE_NAME = "Work"

        /**
         * Each call returns a new homework blank: id -1 with no localId, gradesLimit 2, workType
         * "Homework" so isHomework is true, and isSynchronized false.
         */
        fun getEmptyHomeWork(): Work {
            return Work(localId = null,
                id = -1,
                gradesLimit = 2,
                isVisibleInJournal = true,
                important = false,
                workType = "Homework",
                text = "",
                isSynchronized = false
            )
        }


        /**
         * Same as getEmptyHomeWork but without a workType, so isHomework is false. Every read
         * creates a fresh object, so callers may mutate it.
         */
        val emptyWork: Work
            get() = Work(localId = null,
                    id = -1,
                    gradesLimit = 2,
                    isVisibleInJournal = true,
                    important = false,
                    text = "",
                    isSynchronized = false)
    }

    override val viewType: BaseItem.ViewType
        get() = BaseItem.ViewType.WORK

    // Prefers id over localId: id 5 with localId 12 gives 5, id null with localId 12 gives 12, and
    // both null gives 0.
    override val itemId: Long
        get() = if (id != null) {
            id
        } else {
            localId ?: 0L
        }

    // True only for the exact, case-sensitive string "Homework", which getEmptyHomeWork sets and
    // emptyWork leaves null.
    val isHomework: Boolean get() =
        workType == "Homework"

    // Because localId, isSynchronized and updatedAt are skipped, a stored row and an unsaved copy
    // with the same content compare equal.
    override fun equals(other: Any?): Boolean {
        if (other is Work) {
            val work = other
            if (work.id == id &&
                    work.lessonId == lessonId &&
                    work.groupId == groupId &&
                    work.periodId == periodId &&
                    work.subjectId == subjectId &&
                    work.gradesLimit == gradesLimit &&
                    work.markType == markType &&
                    work.name == name &&
                    work.shortName == shortName &&
                    work.isVisibleInJournal == isVisibleInJournal &&
                    work.important == important &&
                    work.workType == workType &&
                    work.workTypeId == workTypeId &&
                    work.schoolId == schoolId &&
                    work.text == text &&
                    compareAttachments(work.attachments)) {
                return true
            }
        }
        return false
    }

    // Both null counts as equal; a null list on one side against a non-null list on the other
    // returns false, and otherwise List equality compares the elements in order.
    private fun compareAttachments(otherAttachments: List<AttachmentLesson>?): Boolean {
        if (otherAttachments == null && attachments == null) {
            return true
        } else if (otherAttachments != null) {
            return otherAttachments == attachments
        }
        return false
    }

    // Mixes each field with the usual 31 multiplier and null as 0; every field mixed in here also
    // takes part in equals, so equal works get equal hashes.
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (schoolId?.hashCode() ?: 0)
        result = 31 * result + (groupId?.hashCode() ?: 0)
        result = 31 * result + (periodId?.hashCode() ?: 0)
        result = 31 * result + (subjectId?.hashCode() ?: 0)
        result = 31 * result + (gradesLimit?.hashCode() ?: 0)
        result = 31 * result + (markType?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (shortName?.hashCode() ?: 0)
        result = 31 * result + isVisibleInJournal.hashCode()
        result = 31 * result + (important?.hashCode() ?: 0)
        result = 31 * result + (workType?.hashCode() ?: 0)
        result = 31 * result + (workTypeId?.hashCode() ?: 0)
        result = 31 * result + (schoolId?.hashCode() ?: 0)
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + (attachments?.hashCode() ?: 0)
        return result
    }

    // Copies the lesson's id and its group, period, subject and school keys onto this work and
    // returns the same instance, so it can be chained on getEmptyHomeWork() or emptyWork.
    fun setLessonAttributes(lesson: Lesson): Work {
        lessonId = lesson.id
        groupId = lesson.groupId
        periodId = lesson.periodId
        subjectId = lesson.subjectId
        schoolId = lesson.schoolId
        return this
    }

    // Prints every constructor field but not attachments.
    override fun toString(): String {
        return "Work(localId=$localId, id=$id, lessonId=$lessonId, groupId=$groupId, periodId=$periodId, " +
                "subjectId=$subjectId, gradesLimit=$gradesLimit, markType=$markType, name=$name, " +
                "shortName=$shortName, isVisibleInJournal=$isVisibleInJournal, important=$important, " +
                "workType=$workType, workTypeId=$workTypeId, schoolId=$schoolId, text=$text, " +
                "isSynchronized=$isSynchronized, updatedAt=$updatedAt)"
    }

}

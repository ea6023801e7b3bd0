/*
 * Describes one lesson as a StorIO-mapped row of the lessons table that can also be shown as a
 * list item. The constructor carries the stored columns. Group, subject, period, attachments,
 * works, hours and the trouble indicator are plain properties that stay null until code sets them
 * after construction. Equality covers the stored columns plus works and the trouble indicator,
 * while the hash covers only the stored columns, so equal lessons always hash alike.
 */
package ru.jaltatec.teacherjournal.core.database.entity

import com.google.gson.annotations.SerializedName
import com.pushtorefresh.storio3.sqlite.annotations.StorIOSQLiteColumn
import com.pushtorefresh.storio3.sqlite.annotations.StorIOSQLiteCreator
import com.pushtorefresh.storio3.sqlite.annotations.StorIOSQLiteType
import java.io.Serializable
import ru.jaltatec.teacherjournal.core.view.BaseItem
import ru.jaltatec.teacherjournal.core.view.BaseItem.ViewType
import ru.jaltatec.teacherjournal.ui.important.data.IndicatorItem

/**
 * The key = true columns (id, subject_id, group_id, period_id) make up the key StorIO uses for the
 * row. _synchronized defaults to true and updated_at to construction time, so a lesson built
 * without them counts as synced and freshly stamped.
 */
@StorIOSQLiteType(table = "lessons")
data class Lesson @StorIOSQLiteCreator constructor(
        @StorIOSQLiteColumn(name = "id", key = true) val id: Long?,
        @StorIOSQLiteColumn(name = "subject_id", key = true) val subjectId: Long?,
        @StorIOSQLiteColumn(name = "description") var description: String?,
        @StorIOSQLiteColumn(name = "start_time") val startTime: Long?,
        @StorIOSQLiteColumn(name = "end_time") val endTime: Long?,
        @StorIOSQLiteColumn(name = "group_id", key = true) val groupId: Long?,
        @StorIOSQLiteColumn(name = "period_id", key = true) val periodId: Long?,
        @StorIOSQLiteColumn(name = "date") val date: Long?,
        @StorIOSQLiteColumn(name = "status") val status: String?,
        @StorIOSQLiteColumn(name = "number") var number: Int?,
        @StorIOSQLiteColumn(name = "permissions") val permissions: String?,
        @StorIOSQLiteColumn(name = "place") val place: String?,
        @StorIOSQLiteColumn(name = "theme") var theme: String?,
        @StorIOSQLiteColumn(name = "lesson_held") var lessonHeld: Boolean?,
        @StorIOSQLiteColumn(name = "_synchronized") var isSynchronized: Boolean = true,
        @StorIOSQLiteColumn(name = "school_id") var schoolId: Long?,
        @StorIOSQLiteColumn(name = "updated_at") var updatedAt: Long? = System.currentTimeMillis(),
        @StorIOSQLiteColumn(name = "teacher_person_id") var teacherPersonId: Long?
) : Serializable, BaseItem {

    /**
     * This and the following relation properties have no column annotation, so the StorIO mapping
     * skips them and they start out null.
     */
    var group: Group? = null

    var reportingPeriod: ReportingPeriod? = null

    var subject: Subject? = null

    /**
     * Gson reads and writes this list under the JSON key "attachments".
     */
    @SerializedName("attachments")
    var attachments: List<AttachmentLesson>? = null

    var works: List<Work>? = null

    var hours: Hour? = null

    /**
     * Evaluated once at construction, and status never changes, so the flag cannot go stale. The
     * match is exact and case-sensitive: "Cancelled" gives true, while "cancelled" or null gives
     * false.
     */
    val isCanceled = status == "Cancelled"

    var troubleIndicator: IndicatorItem? = null

    companion object {
        const val SERIALIZABLE_NAME = "Lesson"

        /**
         * The fourteen leading parameters are filled positionally with null. schoolId and
         * teacherPersonId are named because they follow defaulted parameters, which keep
         * isSynchronized true and updatedAt at the current time.
         */
        fun emptyLesson() = Lesson(null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, teacherPersonId = null,
                schoolId = null)
    }

    /**
     * A lesson without an id reports 0, so all unsaved lessons share that item id.
     */
    override val itemId: Long get() = id ?: 0

    override val viewType: ViewType get() = ViewType.LESSON

    override fun areItemsTheSame(item: BaseItem) = super.areItemsTheSame(item)

    /**
     * Case-insensitive substring match on the raw permissions text: "view,edit" gives true, while
     * null or "View" gives false.
     */
    fun hasEditPermission(): Boolean = permissions?.contains("Edit", true) == true

    // Sync state and update time are left out of equality.
    override fun equals(other: Any?): Boolean {
        // Works and the trouble indicator take part in the comparison even though they are not
        // stored columns; anything that is not a Lesson goes to the inherited equals.
        return if (other is Lesson) {
            other.id == id &&
                    other.subjectId == subjectId &&
                    other.description == description &&
                    other.startTime == startTime &&
                    other.endTime == endTime &&
                    other.groupId == groupId &&
                    other.periodId == periodId &&
                    other.date == date &&
                    other.status == status &&
                    other.number == number &&
                    other.permissions == permissions &&
                    other.place == place &&
                    other.theme == theme &&
                    other.lessonHeld == lessonHeld &&
                    other.schoolId == schoolId &&
                    other.teacherPersonId == teacherPersonId &&
                    other.works == works &&
                    other.troubleIndicator == troubleIndicator
        } else super.equals(other)
    }

    /**
     * Leaves out works and the trouble indicator, which equals does check, so lessons that differ
     * only in those produce the same hash.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (subjectId?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (startTime?.hashCode() ?: 0)
        result = 31 * result + (endTime?.hashCode() ?: 0)
        result = 31 * result + (groupId?.hashCode() ?: 0)
        result = 31 * result + (periodId?.hashCode() ?: 0)
        result = 31 * result + (date?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (number?.hashCode() ?: 0)
        result = 31 * result + (permissions?.hashCode() ?: 0)
        result = 31 * result + (place?.hashCode() ?: 0)
        result = 31 * result + (theme?.hashCode() ?: 0)
        result = 31 * result + (lessonHeld?.hashCode() ?: 0)
        result = 31 * result + (schoolId?.hashCode() ?: 0)
        result = 31 * result + (teacherPersonId?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints the stored columns, the sync flag and the update time, but none of the attached
     * relation objects.
     */
    override fun toString(): String {
        return "Lesson(id=$id, subjectId=$subjectId, description=$description, " +
                "startTime=$startTime, endTime=$endTime, groupId=$groupId, periodId=$periodId, " +
                "date=$date, status=$status, number=$number, permissions=$permissions, place=$place, " +
                "theme=$theme, lessonHeld=$lessonHeld, isSynchronized=$isSynchronized, schoolId=$schoolId, " +
                "updatedAt=$updatedAt, teacherPersonId=$teacherPersonId)"
    }
}

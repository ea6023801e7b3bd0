/*
 * Defines the lesson_troubles table, which records a reason text for a lesson within a school,
 * group and subject.
 */
package ru.jaltatec.teacherjournal.core.database.tables

class LessonTroubleTable : Table {
    /**
     * There is no primary key, so several reasons may be stored for the same lesson.
     */
    override val createTableQuery: String get() = "CREATE TABLE $tableName ( " +
        "$schoolIdColumn integer , " +
        "$groupIdColumn integer , " +
        "$subjectIdColumn integer , " +
        "$lessonIdColumn integer, " +
        "$reasonColumn text );"

    override val clearQuery: String get() = "DELETE FROM  $tableName ; "

    override val tableName get() = Companion.tableName

    companion object {
        const val tableName = "lesson_troubles"
        const val schoolIdColumn = "school_id"
        const val groupIdColumn = "group_id"
        const val subjectIdColumn = "subject_id"
        const val lessonIdColumn = "lesson_id"
        const val reasonColumn = "reason"
    }
}

/*
 * Defines the attachments_lesson table, which records file attachments tied to a lesson and a
 * work. The create and clear SQL are built from the companion's column constants, so callers can
 * also name the table and columns without an instance.
 */
package ru.jaltatec.teacherjournal.core.database.tables

class AttachmentLessonTable : Table {
    /**
     * This getter rebuilds the string on each read. Since file_id is the only key, inserting a
     * second row with an existing file id violates the primary key.
     */
    override val createTableQuery: String get() = "CREATE TABLE $tableName ( " +
        "$fileIdColumn text , " +
        "$lessonIdColumn integer , " +
        "$workIdColumn integer , " +
        "$fileLinkColumn text , " +
        "$fileNameColumn text , " +
        "$extensionColumn text , " +
        "primary key ( $fileIdColumn ));"

    override val clearQuery: String get() = "DELETE FROM  $tableName ; "

    override val tableName get() = Companion.tableName

    companion object {
        const val tableName = "attachments_lesson"
        const val fileIdColumn = "file_id"
        const val lessonIdColumn = "lesson_id"
        const val workIdColumn = "work_id"
        const val fileLinkColumn = "file_link"
        const val fileNameColumn = "file_name"
        const val extensionColumn = "extension"
    }
}

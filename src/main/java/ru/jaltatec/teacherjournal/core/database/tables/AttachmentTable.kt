/*
 * Defines the attachments table, which records file attachments tied to a post. Its create and
 * clear SQL are built from the companion constants.
 */
package ru.jaltatec.teacherjournal.core.database.tables

class AttachmentTable : Table {
    /**
     * The key is file_id alone. A second row with the same file id conflicts even if its post_id
     * differs.
     */
    override val createTableQuery: String get() = "CREATE TABLE $tableName ( " +
        "$fileIdColumn text , " +
        "$postIdColumn integer , " +
        "$fileLinkColumn text , " +
        "$fileNameColumn text , " +
        "$extensionColumn text , " +
        "primary key ( $fileIdColumn ));"

    override val clearQuery: String get() = "DELETE FROM  $tableName ; "

    override val tableName get() = Companion.tableName

    companion object {
        const val tableName = "attachments"
        const val fileIdColumn = "file_id"
        const val postIdColumn = "post_id"
        const val fileLinkColumn = "file_link"
        const val fileNameColumn = "file_name"
        const val extensionColumn = "extension"
    }
}

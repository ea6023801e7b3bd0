/*
 * Defines the posts table, which stores feed items with their event keys and URLs, title and text,
 * creation time, read and new flags, comment count and author details. The create and clear SQL
 * are built from the companion's column constants. The companion also shares the tableName used by
 * the instance property, so code can refer to the table statically.
 */
package ru.jaltatec.teacherjournal.core.database.tables

class PostsTable : Table {
    /**
     * No primary key is declared, so the same post id can be inserted more than once. Callers that
     * refresh posts need to clear or delete old rows first to avoid duplicates.
     */
    override val createTableQuery: String get() = "CREATE TABLE $tableName ( " +
        "$idColumn integer , " +
        "$eventKeyColumn text , " +
        "$topicEventKeyColumn text , " +
        "$eventUrlColumn text , " +
        "$eventSignColumn text , " +
        "$titleColumn text , " +
        "$subtitleColumn text , " +
        "$textColumn text , " +
        "$createdDateTimeColumn integer , " +
        "$isReadedColumn integer , " +
        "$commentsCountColumn integer , " +
        "$authorUserIdColumn integer , " +
        "$authorImageUrlColumn text , " +
        "$authorFirstNameColumn text , " +
        "$authorMiddleNameColumn text , " +
        "$authorLastNameColumn text , " +
        "$previewUrlColumn text , " +
        "$typeColumn text , " +
        "$isNewColumn integer );"

    /**
     * This empties the whole table in one statement, with no filter by school or group.
     */
    override val clearQuery: String get() = "DELETE FROM  $tableName ; "

    override val tableName get() = Companion.tableName

    companion object {
        const val tableName = "posts"
        const val idColumn = "id"
        const val eventKeyColumn = "event_key"
        const val topicEventKeyColumn = "topic_event_key"
        const val eventUrlColumn = "event_url"
        const val eventSignColumn = "event_sign"
        const val titleColumn = "title"
        const val subtitleColumn = "subtitle"
        const val textColumn = "text"
        /**
         * The constant's name differs from the stored column name created_at. Queries must use the
         * constant, not a name guessed from the property.
         */
        const val createdDateTimeColumn = "created_at"
        const val isReadedColumn = "is_readed"
        const val commentsCountColumn = "comments_count"
        const val authorUserIdColumn = "author_user_id"
        const val authorImageUrlColumn = "author_img_url"
        const val authorFirstNameColumn = "author_first_name"
        const val authorMiddleNameColumn = "author_middle_name"
        const val authorLastNameColumn = "author_last_name"
        const val previewUrlColumn = "preview_url"
        const val schoolIdColumn = "school_id"
        const val groupIdColumn = "group_id"
        const val typeColumn = "type"
        const val isNewColumn = "is_new"
    }
}

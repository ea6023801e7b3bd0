/*
 * Defines the marks table, which stores one mark record per id, linking a work, a person, a school
 * and a lesson, along with its type, sync flag, date and update time.
 */
package ru.jaltatec.teacherjournal.core.database.tables

class MarksTable : Table {
    /**
     * The id is the primary key. The UNIQUE constraint also allows only one mark per work, person
     * and type. For example, work 10, person 4 and type A can exist only once, while the same work
     * and person with type B is a separate row.
     */
    override val createTableQuery: String get() = "CREATE TABLE $tableName ( " +
        "$idColumn integer primary key not null, " +
        "$workIdColumn integer, " +
        "$personIdColumn integer, " +
        "$schoolIdColumn integer , " +
        "$lessonIdColumn integer , " +
        "$typeColumn text, " +
            "$syncColumn integer, " +
            "$dateColumn integer, " +
            "$updatedAtColumn integer, " +
        " UNIQUE ($workIdColumn, $personIdColumn, $typeColumn));"

    override val clearQuery: String get() = "DELETE FROM  $tableName ; "

    override val tableName get() = Companion.tableName

    companion object {
        const val tableName = "marks"
        const val idColumn = "id"
        const val workIdColumn = "work_id"
        const val personIdColumn = "person_id"
        const val schoolIdColumn = "school_id"
        const val lessonIdColumn = "lesson_id"
        const val typeColumn = "type"
        const val syncColumn = "_synchronized"
        const val dateColumn = "date"
        const val updatedAtColumn = "updated_at"
    }
}

/*
 * Holds one student's weekly-journal row: name parts, finish date, average mark and a replaceable
 * cell list. It is exposed as a list item whose id falls back to 0 when null.
 */
package ru.jaltatec.teacherjournal.core.database.customObjects

import ru.jaltatec.teacherjournal.core.database.entity.Cell
import ru.jaltatec.teacherjournal.core.database.entity.UserEntryPoint
import ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.data.WeeklyJournalMainItem

data class StudentCells(
    val id: Long?,
    val firstName: String?,
    val middleName: String?,
    val lastName: String?,
    val dateFinish: Long?,
    val averageMark: Float?,
    var cells: List<Cell>?,
    val entryPoints: Collection<UserEntryPoint>? = null
) : WeeklyJournalMainItem {
    /**
     * Joins last then first name with a space, skipping nulls; the middle name is never included.
     */
    val fullName get() = listOfNotNull(lastName, firstName).joinToString(separator = " ")
    override val viewType = WeeklyJournalMainItem.ViewType.StudentCells
    override val itemId: Long get() = id ?: 0L
}

/*
 * Gives each main list item one of four view types and an id.
 */
package ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.data

interface WeeklyJournalMainItem {
    val viewType: ViewType
    val itemId: Long

    enum class ViewType {
        StudentCells, NoStudents, NoLessons, NoData
    }
}

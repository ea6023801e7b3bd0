/*
 * Carries one journal's contents: its lessons, students, works and cells, plus messenger entry
 * points per student. Each list is nullable, so an absent list reads as null rather than empty.
 */
package ru.jaltatec.teacherjournal.core.network.response

import ru.jaltatec.teacherjournal.core.database.entity.Cell
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.database.entity.Student
import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.core.network.models.StudentEntryPoints

data class JournalMatrixResponse(
        val lessons: List<Lesson>?,
        val students: List<Student>?,
        val works: List<Work>?,
        val cells: List<Cell>?,
        val messengerEntryPoints: List<StudentEntryPoints>?
)

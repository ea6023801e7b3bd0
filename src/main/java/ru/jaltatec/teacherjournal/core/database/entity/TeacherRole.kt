/*
 * Lists four roles a teacher can hold, as enum constants.
 */
package ru.jaltatec.teacherjournal.core.database.entity

enum class TeacherRole {
    ClassTeacher,
    PrimaryTeacher,
    TemporaryTeacher,
    SchoolTeacher
}

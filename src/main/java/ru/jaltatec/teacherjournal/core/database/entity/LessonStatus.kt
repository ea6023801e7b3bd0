/*
 * Named lesson states; Lesson checks its status string against "Cancelled".
 */
package ru.jaltatec.teacherjournal.core.database.entity

enum class LessonStatus {
    NotInitialised,
    Initialised,
    Started,
    Cancelled,
}

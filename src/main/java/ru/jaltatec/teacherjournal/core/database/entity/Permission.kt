/*
 * Lists two access levels, Edit and View, with no extra data.
 */
package ru.jaltatec.teacherjournal.core.database.entity

enum class Permission {
    Edit,
    View
}

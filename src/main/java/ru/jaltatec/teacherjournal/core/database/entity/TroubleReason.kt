/*
 * Enumerates two trouble reasons: a missing mark or missing homework.
 */
package ru.jaltatec.teacherjournal.core.database.entity

enum class TroubleReason {
    NoMark,
    NoHomeWork
}

/*
 * Represents one journal cell: a cells row keyed by work and person, with a permission string.
 * lessonDate, lessonNumber and marks are plain properties outside the column mapping. Helpers
 * search marks for the first entry of a given type and check sync state, while equals and hashCode
 * also cover the non-column properties.
 */
package ru.jaltatec.teacherjournal.core.database.entity

import com.pushtorefresh.storio3.sqlite.annotations.StorIOSQLiteColumn
import com.pushtorefresh.storio3.sqlite.annotations.StorIOSQLiteCreator
import com.pushtorefresh.storio3.sqlite.annotations.StorIOSQLiteType

@StorIOSQLiteType(table = "cells")
data class Cell
@StorIOSQLiteCreator constructor(
        @StorIOSQLiteColumn(name = "work_id", key = true)
        val workId: Long?,
        @StorIOSQLiteColumn(name = "person_id", key = true)
        val personId: Long?,
        @StorIOSQLiteColumn(name = "permissions")
        val permission: String?
) {

    // The permission checks below compare the raw string with "Edit" and "EntryEdit" rather than
    // with these constants.
    enum class CellPermission {
        NotSet, View, EntryEdit, Edit
    }

    // These lack column annotations, so StorIO neither reads nor writes them; they stay null until
    // assigned.
    var lessonDate: Long? = null
    var lessonNumber: Int? = null
    var marks: List<Mark>? = null

    fun hasMarks(): Boolean {
        // Only a mark of type Mark counts here, so a cell whose list holds only LogEntry marks
        // returns false.
        return workMark != null
    }

    fun hasLogEntryMarks(): Boolean {
        return logEntryMark != null
    }

    // False when marks is null. Only an explicit false from isSynchronized counts as not synced.
    fun hasNotSyncedMark(): Boolean {
        val marks = marks
        if (marks != null) {
            for (mark in marks) {
                if (mark.isSynchronized == false) {
                    return true
                }
            }
        }
        return false
    }

    fun hasLogEntryEditPermission(): Boolean {
        // Edit implies entry editing, while EntryEdit grants only this, so hasEditPermission stays
        // false for it.
        return hasEditPermission() || permission == "EntryEdit"
    }

    fun hasEditPermission(): Boolean {
        return permission == "Edit"
    }

    // Returns the first Mark-typed entry in list order: for [LogEntry, MarkA, MarkB] it gives
    // MarkA. It returns null when marks is null or has no match.
    val workMark: Mark?
        get() {
            try {
                val marks = marks
                if (marks != null) {
                    val workMarks = marks.filter {
                        it.type == "Mark"
                    }
                    return workMarks.first()
                }
            } catch (e: Exception) {
                // first() throws when no mark matches
            }
            return null
        }

    // Uses the same lookup with type LogEntry, so one list can yield both a workMark and a
    // logEntryMark.
    val logEntryMark: Mark?
        get() {
            try {
                val marks = marks
                if (marks != null) {
                    val workMarks = marks.filter {
                        it.type == "LogEntry"
                    }
                    return workMarks.first()
                }
            } catch (e: Exception) {
                // first() throws when no mark matches
            }
            return null
        }

    // Compares all six properties, so cells that differ only in marks or lesson fields are
    // unequal. Marks are compared through list equality.
    override fun equals(other: Any?): Boolean {
        if (other is Cell) {
            val cell = other
            if (cell.workId == workId && cell.personId == personId && (cell.permission == permission && cell.marks == marks && cell.lessonNumber == lessonNumber) && cell.lessonDate == lessonDate
            ) {
                return true
            }
        }
        return false
    }

    // Hashes the same six properties as equals with a multiplier of 31, and null properties add 0.
    override fun hashCode(): Int {
        var result = workId?.hashCode() ?: 0
        result = 31 * result + (personId?.hashCode() ?: 0)
        result = 31 * result + (permission?.hashCode() ?: 0)
        result = 31 * result + (marks?.hashCode() ?: 0)
        result = 31 * result + (lessonDate?.hashCode() ?: 0)
        result = 31 * result + (lessonNumber?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // marks and the lesson fields are left out, so two unequal cells can print the same text.
        return "Cell(workId=$workId, personId=$personId, permission=$permission)"
    }

}

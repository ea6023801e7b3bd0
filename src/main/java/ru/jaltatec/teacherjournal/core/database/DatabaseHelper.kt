/*
 * Opens the SQLite file teacher_journal.db at schema version 21 and builds its schema from a fixed
 * list of Table objects, each supplying its own create SQL, clear SQL and table name. onCreate
 * runs the create statements in list order. onUpgrade drops every listed table and then calls
 * onCreate, so any version change discards stored journal data. clearTables reuses the same list
 * to empty tables without dropping them. A new table must be added to the list, and existing
 * installs only pick it up after the version number is raised.
 */
package ru.jaltatec.teacherjournal.core.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import ru.jaltatec.teacherjournal.core.database.tables.AttachmentLessonTable
import ru.jaltatec.teacherjournal.core.database.tables.AttachmentTable
import ru.jaltatec.teacherjournal.core.database.tables.AverageMarksTable
import ru.jaltatec.teacherjournal.core.database.tables.CellsTable
import ru.jaltatec.teacherjournal.core.database.tables.GroupEntryPointTable
import ru.jaltatec.teacherjournal.core.database.tables.GroupsTable
import ru.jaltatec.teacherjournal.core.database.tables.JournalKeysTable
import ru.jaltatec.teacherjournal.core.database.tables.LessonTable
import ru.jaltatec.teacherjournal.core.database.tables.LessonTroubleTable
import ru.jaltatec.teacherjournal.core.database.tables.MarkValuesTable
import ru.jaltatec.teacherjournal.core.database.tables.MarksTable
import ru.jaltatec.teacherjournal.core.database.tables.PostsTable
import ru.jaltatec.teacherjournal.core.database.tables.ReportingPeriodTable
import ru.jaltatec.teacherjournal.core.database.tables.StudentsTable
import ru.jaltatec.teacherjournal.core.database.tables.SubjectsTable
import ru.jaltatec.teacherjournal.core.database.tables.Table
import ru.jaltatec.teacherjournal.core.database.tables.UserEntryPointsTable
import ru.jaltatec.teacherjournal.core.database.tables.WorksTable

class DatabaseHelper(
    val context: Context
) : SQLiteOpenHelper(context, "teacher_journal.db", null, 21) {
    /**
     * List order is the order of creation, clearing and dropping; a table missing from this list
     * is never created on a fresh install and never dropped on upgrade.
     */
    val tables = arrayListOf<Table>(
        GroupsTable(),
        SubjectsTable(),
        ReportingPeriodTable(),
        CellsTable(),
        WorksTable(),
        LessonTable(),
        StudentsTable(),
        MarksTable(),
        MarkValuesTable(),
        AverageMarksTable(),
        JournalKeysTable(),
        PostsTable(),
        LessonTroubleTable(),
        AttachmentTable(),
        AttachmentLessonTable(),
        UserEntryPointsTable(),
        GroupEntryPointTable()
    )

    override fun onCreate(db: SQLiteDatabase?) {
        // An exception stops the loop; the error is printed and rethrown so the database is not
        // opened with missing tables.
        try {
            initTables(db)
        }
        catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }

    private fun initTables(db: SQLiteDatabase?) {
        for (table in tables) {
            // With a null db the ?. skips every statement, so nothing is created and no error is
            // raised.
            db?.execSQL(table.createTableQuery)
        }
    }

    fun clearTables() {
        val db = writableDatabase
        // Getting writableDatabase may itself run onCreate or onUpgrade first; no transaction
        // wraps the loop, so a failure partway leaves earlier tables cleared and later ones
        // untouched.
        tables.forEach { db.execSQL(it.clearQuery) }
    }

    // Any version change drops all tables and recreates them from scratch
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // SQLiteOpenHelper calls this only when the stored version is lower, for example 20 to 21.
        if (oldVersion != newVersion) {
            for (table in tables) {
                db?.execSQL("DROP TABLE IF EXISTS ${table.tableName}")
            }
            // Tables present in the file but no longer in the list survive, since the drop loop
            // only covers listed names.
            onCreate(db)
        }
    }
}

/*
 * Rebuilds a Cell from the row the cursor is on in the cells table. The two key columns become
 * nullable Longs and permissions is read as text, so StorIO get queries for Cell return fully
 * built objects.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import android.database.Cursor;

import com.pushtorefresh.storio3.sqlite.StorIOSQLite;
import com.pushtorefresh.storio3.sqlite.operations.get.DefaultGetResolver;

public class CellStorIOSQLiteGetResolver extends DefaultGetResolver<Cell> {

    @Override
    public Cell mapFromCursor(StorIOSQLite storIOSQLite, Cursor cursor) {

        final Long workId;

        // A stored NULL key stays null instead of being read as a number, because neither key
        // column is declared NOT NULL in the table definition.
        if (cursor.isNull(cursor.getColumnIndex("work_id")))
            workId = null;
        else
            workId = cursor.getLong(cursor.getColumnIndex("work_id"));

        final Long personId;

        if (cursor.isNull(cursor.getColumnIndex("person_id")))
            personId = null;
        else
            personId = cursor.getLong(cursor.getColumnIndex("person_id"));

        final String permissions;

        permissions = cursor.getString(cursor.getColumnIndex("permissions"));

        return new Cell(
                workId,
                personId,
                permissions
        );
    }
}

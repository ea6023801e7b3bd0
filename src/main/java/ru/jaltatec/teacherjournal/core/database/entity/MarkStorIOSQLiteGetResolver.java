/*
 * Rebuilds a Mark from the current cursor row, reading columns by name and turning SQL NULL into
 * Java null, because getInt and getLong would otherwise return 0.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import android.database.Cursor;

import com.pushtorefresh.storio3.sqlite.StorIOSQLite;
import com.pushtorefresh.storio3.sqlite.operations.get.DefaultGetResolver;

public class MarkStorIOSQLiteGetResolver extends DefaultGetResolver<Mark> {

  @Override
  public Mark mapFromCursor(final StorIOSQLite storIOSQLite, final Cursor cursor) {

    // Arguments follow Mark's constructor order, nine values; type is read by getString, which
    // returns null for NULL without a check.
    return new Mark(
        cursor.isNull(cursor.getColumnIndex("id")) ? null
            : Integer.valueOf(cursor.getInt(cursor.getColumnIndex("id"))),
        cursor.isNull(cursor.getColumnIndex("work_id")) ? null
            : Long.valueOf(cursor.getLong(cursor.getColumnIndex("work_id"))),
        cursor.isNull(cursor.getColumnIndex("person_id")) ? null
            : Long.valueOf(cursor.getLong(cursor.getColumnIndex("person_id"))),
        cursor.isNull(cursor.getColumnIndex("date")) ? null
            : Long.valueOf(cursor.getLong(cursor.getColumnIndex("date"))),
        cursor.getString(cursor.getColumnIndex("type")),
        cursor.isNull(cursor.getColumnIndex("_synchronized")) ? null
            : Integer.valueOf(cursor.getInt(cursor.getColumnIndex("_synchronized"))) == 1,
        cursor.isNull(cursor.getColumnIndex("school_id")) ? null
            : Long.valueOf(cursor.getLong(cursor.getColumnIndex("school_id"))),
        cursor.isNull(cursor.getColumnIndex("lesson_id")) ? null
            : Long.valueOf(cursor.getLong(cursor.getColumnIndex("lesson_id"))),
        cursor.isNull(cursor.getColumnIndex("updated_at")) ? null
            : Long.valueOf(cursor.getLong(cursor.getColumnIndex("updated_at"))) );
  }
}

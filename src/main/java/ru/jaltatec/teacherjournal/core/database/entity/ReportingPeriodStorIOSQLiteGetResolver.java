/*
 * Rebuilds a ReportingPeriod from the current cursor row, reading eight columns by name in the
 * constructor's argument order.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import android.database.Cursor;

import com.pushtorefresh.storio3.sqlite.StorIOSQLite;
import com.pushtorefresh.storio3.sqlite.operations.get.DefaultGetResolver;

public class ReportingPeriodStorIOSQLiteGetResolver extends DefaultGetResolver<ReportingPeriod> {

  @Override
  public ReportingPeriod mapFromCursor(final StorIOSQLite storIOSQLite, final Cursor cursor) {

    // Each numeric column is checked with isNull first, since getInt and getLong return 0 for SQL
    // NULL; number and study_year are read as Integer, the rest as Long.
    return new ReportingPeriod(
        cursor.isNull(cursor.getColumnIndex("id")) ? null
            : Long.valueOf(cursor.getLong(cursor.getColumnIndex("id"))),
        cursor.isNull(cursor.getColumnIndex("number")) ? null
            : Integer.valueOf(cursor.getInt(cursor.getColumnIndex("number"))),
        cursor.getString(cursor.getColumnIndex("type")),
        cursor.isNull(cursor.getColumnIndex("date_start")) ? null
            : Long.valueOf(cursor.getLong(cursor.getColumnIndex("date_start"))),
        cursor.isNull(cursor.getColumnIndex("date_finish")) ? null
            : Long.valueOf(cursor.getLong(cursor.getColumnIndex("date_finish"))),
        cursor.isNull(cursor.getColumnIndex("study_year")) ? null
            : Integer.valueOf(cursor.getInt(cursor.getColumnIndex("study_year"))),
        cursor.isNull(cursor.getColumnIndex("is_current")) ? null
            : Integer.valueOf(cursor.getInt(cursor.getColumnIndex("is_current"))) == 1,
        cursor.isNull(cursor.getColumnIndex("period_group_id")) ? null
            : Long.valueOf(cursor.getLong(cursor.getColumnIndex("period_group_id")))
    );
  }
}

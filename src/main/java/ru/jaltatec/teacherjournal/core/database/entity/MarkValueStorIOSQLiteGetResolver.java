/*
 * Rebuilds a MarkValue from the current cursor row, reading its five columns by name.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import android.database.Cursor;

import com.pushtorefresh.storio3.sqlite.StorIOSQLite;
import com.pushtorefresh.storio3.sqlite.operations.get.DefaultGetResolver;

public class MarkValueStorIOSQLiteGetResolver extends DefaultGetResolver<MarkValue> {

  @Override
  public MarkValue mapFromCursor(final StorIOSQLite storIOSQLite, final Cursor cursor) {

    // id, local_id and mark_id go through isNull because getLong turns SQL NULL into 0; value and
    // mood come straight from getString, which keeps NULL as null.
    return new MarkValue(
        cursor.isNull(cursor.getColumnIndex("id")) ? null
            : Long.valueOf(cursor.getLong(cursor.getColumnIndex("id"))),
        cursor.isNull(cursor.getColumnIndex("local_id")) ? null
            : Long.valueOf(cursor.getLong(cursor.getColumnIndex("local_id"))),
        cursor.isNull(cursor.getColumnIndex("mark_id")) ? null
            : Long.valueOf(cursor.getLong(cursor.getColumnIndex("mark_id"))),
        cursor.getString(cursor.getColumnIndex("value")),
        cursor.getString(cursor.getColumnIndex("mood"))
    );
  }
}

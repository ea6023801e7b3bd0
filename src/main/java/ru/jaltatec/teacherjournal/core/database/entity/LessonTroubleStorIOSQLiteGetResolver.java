/*
 * Rebuilds a LessonTrouble from the current cursor row, looking columns up by name so their order
 * in the query does not matter.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import android.database.Cursor;

import com.pushtorefresh.storio3.sqlite.StorIOSQLite;
import com.pushtorefresh.storio3.sqlite.operations.get.DefaultGetResolver;

public class LessonTroubleStorIOSQLiteGetResolver extends DefaultGetResolver<LessonTrouble> {

  @Override
  public LessonTrouble mapFromCursor(final StorIOSQLite storIOSQLite, final Cursor cursor) {

    // Each numeric column is checked with isNull first, because getLong returns 0 for SQL NULL; a
    // NULL group_id thus gives null, not 0L. reason needs no check, as getString returns null for
    // NULL itself.
    return new LessonTrouble(
        cursor.isNull(cursor.getColumnIndex("school_id")) ? null
            : Long.valueOf(cursor.getLong(cursor.getColumnIndex("school_id"))),
        cursor.isNull(cursor.getColumnIndex("group_id")) ? null
            : Long.valueOf(cursor.getLong(cursor.getColumnIndex("group_id"))),
        cursor.isNull(cursor.getColumnIndex("lesson_id")) ? null
            : Long.valueOf(cursor.getLong(cursor.getColumnIndex("lesson_id"))),
        cursor.isNull(cursor.getColumnIndex("subject_id")) ? null
            : Long.valueOf(cursor.getLong(cursor.getColumnIndex("subject_id"))),
        cursor.getString(cursor.getColumnIndex("reason"))
    );
  }
}

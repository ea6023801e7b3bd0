/*
 * Maps a MarkValue to SQL for StorIO's put into mark_values, matching an existing row by local_id
 * alone and otherwise inserting.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import android.content.ContentValues;

import com.pushtorefresh.storio3.sqlite.operations.put.DefaultPutResolver;
import com.pushtorefresh.storio3.sqlite.queries.InsertQuery;
import com.pushtorefresh.storio3.sqlite.queries.UpdateQuery;

public class MarkValueStorIOSQLitePutResolver extends DefaultPutResolver<MarkValue> {

  @Override
  public InsertQuery mapToInsertQuery(final MarkValue object) {
    return InsertQuery.builder()
        .table(MarkValueTable.NAME)
        .build();
  }

  @Override
  public UpdateQuery mapToUpdateQuery(final MarkValue object) {
    // Updates only the row with this local_id; id and mark_id are written as plain values and
    // never used to match.
    return UpdateQuery.builder()
        .table(MarkValueTable.NAME)
        .where("local_id = ?")
        .whereArgs(object.getLocalId())
        .build();
  }

  @Override
  public ContentValues mapToContentValues(final MarkValue object) {
    final ContentValues contentValues = new ContentValues(5);
    
    contentValues.put(MarkValueTable.ID_COLUMN, object.getId());
    // local_id is the table's INTEGER PRIMARY KEY, so a null here makes SQLite choose a new rowid
    // on insert.
    contentValues.put(MarkValueTable.LOCAL_ID_COLUMN, object.getLocalId());
    contentValues.put(MarkValueTable.MARK_ID_COLUMN, object.getMarkId());
    contentValues.put(MarkValueTable.VALUE_COLUMN, object.getValue());
    contentValues.put(MarkValueTable.MOOD_COLUMN, object.getMood());

    return contentValues;
  }
}

/*
 * Maps a Mark to SQL for StorIO's put into the marks table. An existing row is found by work_id,
 * person_id and type, the composite primary key, and is updated; otherwise a new row is inserted.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import android.content.ContentValues;

import com.pushtorefresh.storio3.sqlite.operations.put.DefaultPutResolver;
import com.pushtorefresh.storio3.sqlite.queries.InsertQuery;
import com.pushtorefresh.storio3.sqlite.queries.UpdateQuery;

public class MarkStorIOSQLitePutResolver extends DefaultPutResolver<Mark> {

  @Override
  public InsertQuery mapToInsertQuery(final Mark object) {
    return InsertQuery.builder()
        .table(MarkTable.NAME)
        .build();
  }

  @Override
  public UpdateQuery mapToUpdateQuery(final Mark object) {
    return UpdateQuery.builder()
        .table(MarkTable.NAME)
        .where("work_id = ? AND person_id = ? AND type = ?")
        .whereArgs(object.getWorkId(), object.getPersonId(), object.getType())
        .build();
  }

  @Override
  public ContentValues mapToContentValues(final Mark object) {
    // Capacity 9 covers the most columns written, which is when id is present.
    final ContentValues contentValues = new ContentValues(9);

    // id is written only when set; when it is omitted, an update leaves the stored id unchanged
    // and an insert leaves it NULL, since id is a plain column with no default.
    if (object.getId() != null) {
      contentValues.put(MarkTable.ID_COLUMN, object.getId());
    }
    
    contentValues.put(MarkTable.WORK_ID_COLUMN, object.getWorkId());
    contentValues.put(MarkTable.PERSON_ID_COLUMN, object.getPersonId());
    contentValues.put(MarkTable.DATE_COLUMN, object.getDate());
    contentValues.put(MarkTable.TYPE_COLUMN, object.getType());
    contentValues.put(MarkTable.IS_SYNCHRONIZED_COLUMN, object.isSynchronized());
    contentValues.put(MarkTable.SCHOOL_ID_COLUMN, object.getSchoolId());
    contentValues.put(MarkTable.LESSON_ID_COLUMN, object.getLessonId());
    contentValues.put(MarkTable.UPDATED_AT_COLUMN, object.getUpdatedAt());

    return contentValues;
  }
}

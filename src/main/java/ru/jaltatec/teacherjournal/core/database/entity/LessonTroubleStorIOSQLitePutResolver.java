/*
 * Maps a LessonTrouble to SQL for StorIO's put into lesson_troubles. DefaultPutResolver looks for
 * a row matching the update query and updates it, otherwise it inserts. It writes the same five
 * column values either way.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import android.content.ContentValues;

import com.pushtorefresh.storio3.sqlite.operations.put.DefaultPutResolver;
import com.pushtorefresh.storio3.sqlite.queries.InsertQuery;
import com.pushtorefresh.storio3.sqlite.queries.UpdateQuery;

public class LessonTroubleStorIOSQLitePutResolver extends DefaultPutResolver<LessonTrouble> {

  @Override
  public InsertQuery mapToInsertQuery(final LessonTrouble object) {
    return InsertQuery.builder()
        .table(LessonTroubleTable.NAME)
        .build();
  }

  @Override
  public UpdateQuery mapToUpdateQuery(final LessonTrouble object) {
    // Matching on lesson_id and reason mirrors the table's primary key and the delete resolver, so
    // putting the same pair twice updates one row rather than adding a second.
    return UpdateQuery.builder()
        .table(LessonTroubleTable.NAME)
        .where("lesson_id = ? AND reason = ?")
        .whereArgs(object.getLessonId(), object.getReason())
        .build();
  }

  @Override
  public ContentValues mapToContentValues(final LessonTrouble object) {
    // Capacity 5 equals the five columns written below, all of them on every put.
    final ContentValues contentValues = new ContentValues(5);
    
    contentValues.put(LessonTroubleTable.SCHOOL_ID_COLUMN, object.getSchoolId());
    contentValues.put(LessonTroubleTable.GROUP_ID_COLUMN, object.getGroupId());
    contentValues.put(LessonTroubleTable.LESSON_ID_COLUMN, object.getLessonId());
    contentValues.put(LessonTroubleTable.SUBJECT_ID_COLUMN, object.getSubjectId());
    contentValues.put(LessonTroubleTable.REASON_COLUMN, object.getReason());

    return contentValues;
  }
}

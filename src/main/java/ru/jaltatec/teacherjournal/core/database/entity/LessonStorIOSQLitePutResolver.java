/*
 * Maps a Lesson to SQL for StorIO's put operation, writing rows into the lessons table. An
 * existing row is identified by the four columns that form LessonTable's primary key.
 * DefaultPutResolver uses the update query to look for a matching row and falls back to the insert
 * query when none matches. Either way it writes the values built by mapToContentValues.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import android.content.ContentValues;

import com.pushtorefresh.storio3.sqlite.operations.put.DefaultPutResolver;
import com.pushtorefresh.storio3.sqlite.queries.InsertQuery;
import com.pushtorefresh.storio3.sqlite.queries.UpdateQuery;

public class LessonStorIOSQLitePutResolver extends DefaultPutResolver<Lesson> {

  @Override
  public InsertQuery mapToInsertQuery(final Lesson object) {
    return InsertQuery.builder()
        .table(LessonTable.NAME)
        .build();
  }

  @Override
  public UpdateQuery mapToUpdateQuery(final Lesson object) {
    // Matches on id, subject_id, group_id and period_id together, the same columns as the table's
    // composite primary key, so a lesson with the same id under another subject, group or period
    // is a different row.
    return UpdateQuery.builder()
        .table(LessonTable.NAME)
        .where("id = ? AND subject_id = ? AND group_id = ? AND period_id = ?")
        .whereArgs(object.getId(), object.getSubjectId(), object.getGroupId(), object.getPeriodId())
        .build();
  }

  @Override
  public ContentValues mapToContentValues(final Lesson object) {
    // Capacity 18 matches the eighteen columns written below; every column is written, so an
    // update replaces each stored field with the object's current value.
    final ContentValues contentValues = new ContentValues(18);

    contentValues.put(LessonTable.ID_COLUMN, object.getId());
    contentValues.put(LessonTable.SUBJECT_ID_COLUMN, object.getSubjectId());
    contentValues.put(LessonTable.DESCRIPTION_COLUMN, object.getDescription());
    contentValues.put(LessonTable.START_TIME_COLUMN, object.getStartTime());
    contentValues.put(LessonTable.END_TIME_COLUMN, object.getEndTime());
    contentValues.put(LessonTable.GROUP_ID_COLUMN, object.getGroupId());
    contentValues.put(LessonTable.PERIOD_ID_COLUMN, object.getPeriodId());
    contentValues.put(LessonTable.DATE_COLUMN, object.getDate());
    contentValues.put(LessonTable.STATUS_COLUMN, object.getStatus());
    contentValues.put(LessonTable.NUMBER_COLUMN, object.getNumber());
    contentValues.put(LessonTable.PERMISSIONS_COLUMN, object.getPermissions());
    contentValues.put(LessonTable.PLACE_COLUMN, object.getPlace());
    contentValues.put(LessonTable.THEME_COLUMN, object.getTheme());
    contentValues.put(LessonTable.LESSON_HELD_COLUMN, object.getLessonHeld());
    contentValues.put(LessonTable.IS_SYNCHRONIZED_COLUMN, object.isSynchronized());
    contentValues.put(LessonTable.SCHOOL_ID_COLUMN, object.getSchoolId());
    contentValues.put(LessonTable.UPDATED_AT_COLUMN, object.getUpdatedAt());
    contentValues.put(LessonTable.TEACHER_PERSON_ID_COLUMN, object.getTeacherPersonId());

    return contentValues;
  }
}

/*
 * Deletes a LessonTrouble by its lesson_id and reason pair, the table's primary key, so at most
 * one row matches; school_id, group_id and subject_id are ignored.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import com.pushtorefresh.storio3.sqlite.operations.delete.DefaultDeleteResolver;
import com.pushtorefresh.storio3.sqlite.queries.DeleteQuery;

public class LessonTroubleStorIOSQLiteDeleteResolver extends DefaultDeleteResolver<LessonTrouble> {

  @Override
  public DeleteQuery mapToDeleteQuery(final LessonTrouble object) {
    return DeleteQuery.builder()
        .table(LessonTroubleTable.NAME)
        .where("lesson_id = ? AND reason = ?")
        .whereArgs(object.getLessonId(), object.getReason())
        .build();
  }
}

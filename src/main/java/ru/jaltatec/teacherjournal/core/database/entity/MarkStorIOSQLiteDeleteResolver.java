/*
 * Deletes the marks row matching the mark's work_id, person_id and type, the table's composite
 * primary key; the separate id column plays no part in the match.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import com.pushtorefresh.storio3.sqlite.operations.delete.DefaultDeleteResolver;
import com.pushtorefresh.storio3.sqlite.queries.DeleteQuery;

public class MarkStorIOSQLiteDeleteResolver extends DefaultDeleteResolver<Mark> {

  @Override
  public DeleteQuery mapToDeleteQuery(final Mark object) {
    return DeleteQuery.builder()
        .table(MarkTable.NAME)
        .where("work_id = ? AND person_id = ? AND type = ?")
        .whereArgs(object.getWorkId(), object.getPersonId(), object.getType())
        .build();
  }
}

/*
 * Deletes the mark_values row whose local_id, the table's INTEGER PRIMARY KEY, equals the object's
 * local id; at most one row can match.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import com.pushtorefresh.storio3.sqlite.operations.delete.DefaultDeleteResolver;
import com.pushtorefresh.storio3.sqlite.queries.DeleteQuery;

public class MarkValueStorIOSQLiteDeleteResolver extends DefaultDeleteResolver<MarkValue> {

  @Override
  public DeleteQuery mapToDeleteQuery(final MarkValue object) {
    return DeleteQuery.builder()
        .table(MarkValueTable.NAME)
        .where("local_id = ?")
        .whereArgs(object.getLocalId())
        .build();
  }
}

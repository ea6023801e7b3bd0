/*
 * Deletes the reporting_period row whose id equals the object's id; the table name here is a
 * literal that must match the real table by hand.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import com.pushtorefresh.storio3.sqlite.operations.delete.DefaultDeleteResolver;
import com.pushtorefresh.storio3.sqlite.queries.DeleteQuery;

public class ReportingPeriodStorIOSQLiteDeleteResolver extends DefaultDeleteResolver<ReportingPeriod> {

  @Override
  public DeleteQuery mapToDeleteQuery(final ReportingPeriod object) {
    return DeleteQuery.builder()
        .table("reporting_period")
        .where("id = ?")
        .whereArgs(object.getId())
        .build();
  }
}

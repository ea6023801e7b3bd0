/*
 * Bundles the ReportingPeriod put, get and delete resolvers into one StorIO type mapping for a
 * StorIOSQLite instance.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import com.pushtorefresh.storio3.sqlite.SQLiteTypeMapping;

public class ReportingPeriodSQLiteTypeMapping extends SQLiteTypeMapping<ReportingPeriod> {

  public ReportingPeriodSQLiteTypeMapping() {
    super(new ReportingPeriodStorIOSQLitePutResolver(),
        new ReportingPeriodStorIOSQLiteGetResolver(),
        new ReportingPeriodStorIOSQLiteDeleteResolver());
  }
}

/*
 * Bundles the put, get and delete resolvers for ReportingPeriod into one StorIO mapping, so one
 * registration covers all three operations on the reporting_period table.
 */
package ru.jaltatec.teacherjournal.core.network.models;

import com.pushtorefresh.storio3.sqlite.SQLiteTypeMapping;

/**
 * SQLite TypeMapping for {@link ReportingPeriod}
 */
public class ReportingPeriodSQLiteTypeMapping extends SQLiteTypeMapping<ReportingPeriod> {

    public ReportingPeriodSQLiteTypeMapping() {
        super(new ReportingPeriodStorIOSQLitePutResolver(),
                new ReportingPeriodStorIOSQLiteGetResolver(),
                new ReportingPeriodStorIOSQLiteDeleteResolver());
    }
}

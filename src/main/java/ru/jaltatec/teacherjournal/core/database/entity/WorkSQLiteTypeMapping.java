/*
 * Combines the Work put, get and delete resolvers into one StorIO type mapping, all keyed on the
 * local_id column.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import com.pushtorefresh.storio3.sqlite.SQLiteTypeMapping;

public class WorkSQLiteTypeMapping extends SQLiteTypeMapping<Work> {
    public WorkSQLiteTypeMapping() {
        super(
                new WorkStorIOSQLitePutResolver(),
                new WorkStorIOSQLiteGetResolver(),
                new WorkStorIOSQLiteDeleteResolver()
        );
    }
}

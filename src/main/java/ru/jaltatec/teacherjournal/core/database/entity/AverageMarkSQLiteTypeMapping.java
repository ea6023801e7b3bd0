/*
 * Groups the put, get and delete resolvers through which StorIO stores, reads and removes
 * AverageMark rows in average_marks.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import com.pushtorefresh.storio3.sqlite.SQLiteTypeMapping;

public class AverageMarkSQLiteTypeMapping extends SQLiteTypeMapping<AverageMark> {

    public AverageMarkSQLiteTypeMapping() {
        super(new AverageMarkStorIOSQLitePutResolver(),
                new AverageMarkStorIOSQLiteGetResolver(),
                new AverageMarkStorIOSQLiteDeleteResolver());
    }
}

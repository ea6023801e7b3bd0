/*
 * Bundles the group entry point put, get and delete resolvers into one StorIO type mapping, so a
 * StorIOSQLite registered with it can store, read and delete GroupEntryPoint objects.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import com.pushtorefresh.storio3.sqlite.SQLiteTypeMapping;

public class GroupEntryPointSQLiteTypeMapping extends SQLiteTypeMapping<GroupEntryPoint> {

    public GroupEntryPointSQLiteTypeMapping() {
        super(
                new GroupEntryPointStorIOSQLitePutResolver(),
                new GroupEntryPointStorIOSQLiteGetResolver(),
                new GroupEntryPointStorIOSQLiteDeleteResolver()
        );
    }
}

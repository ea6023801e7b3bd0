/*
 * Combines the Group put, get and delete resolvers into the StorIO type mapping for Group, all
 * working on the groups table by its id.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import com.pushtorefresh.storio3.sqlite.SQLiteTypeMapping;

public class GroupSQLiteTypeMapping extends SQLiteTypeMapping<Group> {

    public GroupSQLiteTypeMapping() {
        super(new GroupStorIOSQLitePutResolver(),
                new GroupStorIOSQLiteGetResolver(),
                new GroupStorIOSQLiteDeleteResolver());
    }
}

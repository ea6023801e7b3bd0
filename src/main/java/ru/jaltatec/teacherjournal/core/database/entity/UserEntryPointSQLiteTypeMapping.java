/*
 * Combines the UserEntryPoint put, get and delete resolvers into one StorIO type mapping, all
 * keyed on the user_id and jid pair.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import com.pushtorefresh.storio3.sqlite.SQLiteTypeMapping;

public class UserEntryPointSQLiteTypeMapping extends SQLiteTypeMapping<UserEntryPoint> {
    public UserEntryPointSQLiteTypeMapping() {
        super(
                new UserEntryPointStorIOSQLitePutResolver(),
                new UserEntryPointStorIOSQLiteGetResolver(),
                new UserEntryPointStorIOSQLiteDeleteResolver()
        );
    }
}

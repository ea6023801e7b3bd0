/*
 * Combines the Subject put, get and delete resolvers into one StorIO type mapping.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import com.pushtorefresh.storio3.sqlite.SQLiteTypeMapping;

public class SubjectSQLiteTypeMapping extends SQLiteTypeMapping<Subject> {
    public SubjectSQLiteTypeMapping() {
        super(
                new SubjectStorIOSQLitePutResolver(),
                new SubjectStorIOSQLiteGetResolver(),
                new SubjectStorIOSQLiteDeleteResolver()
        );
    }
}

/*
 * Bundles the Student put, get and delete resolvers into one StorIO type mapping, so every Student
 * operation goes through them.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import com.pushtorefresh.storio3.sqlite.SQLiteTypeMapping;

public class StudentSQLiteTypeMapping extends SQLiteTypeMapping<Student> {
    public StudentSQLiteTypeMapping() {
        super(
                new StudentStorIOSQLitePutResolver(),
                new StudentStorIOSQLiteGetResolver(),
                new StudentStorIOSQLiteDeleteResolver()
        );
    }
}

/*
 * Combines the JournalKey put, get and delete resolvers into the StorIO type mapping for
 * JournalKey on the teacher_journal_roles table.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import com.pushtorefresh.storio3.sqlite.SQLiteTypeMapping;

public class JournalKeySQLiteTypeMapping extends SQLiteTypeMapping<JournalKey> {

    public JournalKeySQLiteTypeMapping() {
        super(new JournalKeyStorIOSQLitePutResolver(),
                new JournalKeyStorIOSQLiteGetResolver(),
                new JournalKeyStorIOSQLiteDeleteResolver());
    }
}

/*
 * Rebuilds a JournalKey from the row the cursor is on in teacher_journal_roles: the three key ids
 * become nullable Longs and the roles text becomes the role field.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import android.database.Cursor;

import com.pushtorefresh.storio3.sqlite.StorIOSQLite;
import com.pushtorefresh.storio3.sqlite.operations.get.DefaultGetResolver;

public class JournalKeyStorIOSQLiteGetResolver extends DefaultGetResolver<JournalKey> {

    @Override
    public JournalKey mapFromCursor(StorIOSQLite storIOSQLite, Cursor cursor) {

        final Long groupId;

        // Each key column is tested for SQL NULL before it is read, because the composite key
        // columns are not declared NOT NULL and may hold NULL.
        if (cursor.isNull(cursor.getColumnIndex("group_id")))
            groupId = null;
        else
            groupId = cursor.getLong(cursor.getColumnIndex("group_id"));

        final Long periodId;

        if (cursor.isNull(cursor.getColumnIndex("period_id")))
            periodId = null;
        else
            periodId = cursor.getLong(cursor.getColumnIndex("period_id"));

        final Long subjectId;

        if (cursor.isNull(cursor.getColumnIndex("subject_id")))
            subjectId = null;
        else
            subjectId = cursor.getLong(cursor.getColumnIndex("subject_id"));

        final String role;

        // The column is named roles but fills the single role value, passed on as raw text.
        role = cursor.getString(cursor.getColumnIndex("roles"));

        return new JournalKey(
                groupId,
                periodId,
                subjectId,
                role
        );
    }
}

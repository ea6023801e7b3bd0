/*
 * Turns a JournalKey into StorIO put queries on teacher_journal_roles. The update query finds an
 * existing row by its three key ids, and when none matches, the row is inserted with the same four
 * content values.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import android.content.ContentValues;

import com.pushtorefresh.storio3.sqlite.operations.put.DefaultPutResolver;
import com.pushtorefresh.storio3.sqlite.queries.InsertQuery;
import com.pushtorefresh.storio3.sqlite.queries.UpdateQuery;

public class JournalKeyStorIOSQLitePutResolver extends DefaultPutResolver<JournalKey> {

    @Override
    public InsertQuery mapToInsertQuery(final JournalKey object) {
        return InsertQuery.builder()
                .table(JournalKeyTable.NAME)
                .build();
    }

    /**
     * The where clause names the three primary key columns in the same order as the whereArgs; for
     * example, group 5, period 2 and subject 9 targets the one row keyed (5, 2, 9).
     */
    @Override
    public UpdateQuery mapToUpdateQuery(final JournalKey object) {
        return UpdateQuery.builder()
                .table(JournalKeyTable.NAME)
                .where("group_id = ? AND period_id = ? AND subject_id = ?")
                .whereArgs(object.getGroupId(), object.getPeriodId(), object.getSubjectId())
                .build();
    }

    @Override
    public ContentValues mapToContentValues(final JournalKey object) {
        // Capacity four, for the three ids and the roles text.
        final ContentValues contentValues = new ContentValues(4);

        contentValues.put("group_id", object.getGroupId());
        contentValues.put("period_id", object.getPeriodId());
        contentValues.put("subject_id", object.getSubjectId());
        contentValues.put("roles", object.getRole());

        return contentValues;
    }
}

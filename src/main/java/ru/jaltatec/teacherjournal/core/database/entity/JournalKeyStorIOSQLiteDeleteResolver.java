/*
 * Builds the StorIO delete for a JournalKey on teacher_journal_roles. It matches the group, period
 * and subject ids that together form the table's primary key, so one call removes at most one row.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import com.pushtorefresh.storio3.sqlite.operations.delete.DefaultDeleteResolver;
import com.pushtorefresh.storio3.sqlite.queries.DeleteQuery;

public class JournalKeyStorIOSQLiteDeleteResolver extends DefaultDeleteResolver<JournalKey> {

    @Override
    public DeleteQuery mapToDeleteQuery(JournalKey object) {
        return DeleteQuery.builder()
                .table(JournalKeyTable.NAME)
                .where("group_id = ? AND period_id = ? AND subject_id = ?")
                .whereArgs(object.getGroupId(), object.getPeriodId(), object.getSubjectId())
                .build();
    }
}

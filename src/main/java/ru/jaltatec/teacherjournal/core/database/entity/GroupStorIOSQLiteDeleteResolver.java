/*
 * Builds the StorIO delete for a Group: it matches the groups table row by its id column, the
 * table's single primary key, so each delete removes at most one row.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import com.pushtorefresh.storio3.sqlite.operations.delete.DefaultDeleteResolver;
import com.pushtorefresh.storio3.sqlite.queries.DeleteQuery;

public class GroupStorIOSQLiteDeleteResolver extends DefaultDeleteResolver<Group> {

    @Override
    public DeleteQuery mapToDeleteQuery(Group object) {
        return DeleteQuery.builder()
                .table(GroupTable.NAME)
                .where(GroupTable.ID_COLUMN + " = ?")
                .whereArgs(object.getId())
                .build();
    }
}

/*
 * Turns a Group into StorIO put queries on the groups table. An existing row is found by id to
 * decide between update and insert, and all eight columns are written through the GroupTable
 * constants.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import android.content.ContentValues;

import com.pushtorefresh.storio3.sqlite.operations.put.DefaultPutResolver;
import com.pushtorefresh.storio3.sqlite.queries.InsertQuery;
import com.pushtorefresh.storio3.sqlite.queries.UpdateQuery;

public class GroupStorIOSQLitePutResolver extends DefaultPutResolver<Group> {

    @Override
    public InsertQuery mapToInsertQuery(final Group object) {
        return InsertQuery.builder()
                .table(GroupTable.NAME)
                .build();
    }

    /**
     * Matching on id alone follows from id being the table's only primary key column; for example,
     * a Group with id 12 updates the row where id = 12, and when no such row exists, the row is
     * inserted with id 12.
     */
    @Override
    public UpdateQuery mapToUpdateQuery(final Group object) {
        return UpdateQuery.builder()
                .table(GroupTable.NAME)
                .where(GroupTable.ID_COLUMN + " = ?")
                .whereArgs(object.getId())
                .build();
    }

    @Override
    public ContentValues mapToContentValues(final Group object) {
        // Eight slots for the eight columns; a null nullable field is stored as SQL NULL, which
        // the get resolver turns back into null.
        final ContentValues contentValues = new ContentValues(8);

        contentValues.put(GroupTable.ID_COLUMN, object.getId());
        contentValues.put(GroupTable.NAME_COLUMN, object.getName());
        contentValues.put(GroupTable.PARALLEL_COLUMN, object.getParallel());
        contentValues.put(GroupTable.PARENT_ID_COLUMN, object.getParentId());
        contentValues.put(GroupTable.PARENT_NAME_COLUMN, object.getParentName());
        contentValues.put(GroupTable.PERIOD_GROUP_ID_COLUMN, object.getPeriodGroupId());
        contentValues.put(GroupTable.SCHOOL_ID_COLUMN, object.getSchoolId());
        contentValues.put(GroupTable.TOPIC_EVENT_KEY_COLUMN, object.getTopicEventKey());

        return contentValues;
    }
}

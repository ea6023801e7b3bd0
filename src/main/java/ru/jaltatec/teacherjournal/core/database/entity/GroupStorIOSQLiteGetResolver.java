/*
 * Rebuilds a Group from the row the cursor is on in the groups table, reading one column for each
 * Group constructor argument in the order the constructor takes them.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import android.database.Cursor;

import com.pushtorefresh.storio3.sqlite.StorIOSQLite;
import com.pushtorefresh.storio3.sqlite.operations.get.DefaultGetResolver;

public class GroupStorIOSQLiteGetResolver extends DefaultGetResolver<Group> {

    @Override
    public Group mapFromCursor(StorIOSQLite storIOSQLite, Cursor cursor) {

        // id is read as a primitive long with no NULL check, because it is the INTEGER PRIMARY KEY
        // column, which SQLite fills with a rowid and never leaves NULL.
        final long id;

        id = cursor.getLong(cursor.getColumnIndex("id"));

        final String name;

        name = cursor.getString(cursor.getColumnIndex("name"));

        final Integer parallel;

        // parallel, parent_id, period_group_id and school_id are nullable numbers: each is tested
        // for SQL NULL first and otherwise read as an Integer or a Long.
        if (cursor.isNull(cursor.getColumnIndex("parallel")))
            parallel = null;
        else
            parallel = cursor.getInt(cursor.getColumnIndex("parallel"));

        final Long parentId;

        if (cursor.isNull(cursor.getColumnIndex("parent_id")))
            parentId = null;
        else
            parentId = cursor.getLong(cursor.getColumnIndex("parent_id"));

        final String parentName;

        parentName = cursor.getString(cursor.getColumnIndex("parent_name"));

        final Long periodGroupId;

        if (cursor.isNull(cursor.getColumnIndex("period_group_id")))
            periodGroupId = null;
        else
            periodGroupId = cursor.getLong(cursor.getColumnIndex("period_group_id"));

        final Long schoolId;

        if (cursor.isNull(cursor.getColumnIndex("school_id")))
            schoolId = null;
        else
            schoolId = cursor.getLong(cursor.getColumnIndex("school_id"));

        final String topicEventKey;

        // This column name is camel case, unlike the snake-case names of the others, and this
        // literal has to match GroupTable.TOPIC_EVENT_KEY_COLUMN exactly.
        topicEventKey = cursor.getString(cursor.getColumnIndex("topicEventKey"));

        // name, parentName and topicEventKey are passed on as read, with no NULL check, and the
        // argument order has to follow the Group constructor.
        return new Group(
                id,
                name,
                parallel,
                parentId,
                parentName,
                periodGroupId,
                schoolId,
                topicEventKey
        );
    }
}

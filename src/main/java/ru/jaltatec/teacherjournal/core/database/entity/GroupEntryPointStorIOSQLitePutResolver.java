/*
 * Maps a GroupEntryPoint to StorIO put queries on group_entry_points. Both insert and update write
 * all four columns, so the text column, which is not part of the key, is overwritten on every put.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import android.content.ContentValues;

import com.pushtorefresh.storio3.sqlite.operations.put.DefaultPutResolver;
import com.pushtorefresh.storio3.sqlite.queries.InsertQuery;
import com.pushtorefresh.storio3.sqlite.queries.UpdateQuery;

/**
 * Update-or-insert for GroupEntryPoint. The where clause must name the same columns as the table's
 * primary key; it is the delete resolver's, which matches a null key too.
 */
public class GroupEntryPointStorIOSQLitePutResolver extends DefaultPutResolver<GroupEntryPoint> {

    @Override
    public InsertQuery mapToInsertQuery(final GroupEntryPoint object) {
        return InsertQuery.builder()
                .table(GroupEntryPointTable.NAME)
                .build();
    }

    /**
     * Example: an entry with group id 7, a null jid and url "u" gives "group_id = ? AND jid IS
     * NULL AND sferum_url = ?" with arguments [7, "u"], so there is exactly one argument for each
     * "= ?".
     */
    @Override
    public UpdateQuery mapToUpdateQuery(final GroupEntryPoint object) {
        return UpdateQuery.builder()
                .table(GroupEntryPointTable.NAME)
                .where(GroupEntryPointStorIOSQLiteDeleteResolver.keyWhere(object))
                .whereArgs(GroupEntryPointStorIOSQLiteDeleteResolver.keyArgs(object))
                .build();
    }

    @Override
    public ContentValues mapToContentValues(final GroupEntryPoint object) {
        // Four slots for the four columns; a null key field is stored as SQL NULL, which is the
        // same state the IS NULL test in the update query matches.
        final ContentValues contentValues = new ContentValues(4);

        contentValues.put("group_id", object.getGroupId());
        contentValues.put("jid", object.getJid());
        contentValues.put("text", object.getText());
        contentValues.put("sferum_url", object.getSferumChatUrl());

        return contentValues;
    }
}

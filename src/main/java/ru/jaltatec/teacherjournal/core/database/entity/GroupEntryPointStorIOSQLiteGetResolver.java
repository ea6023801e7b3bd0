/*
 * Rebuilds a GroupEntryPoint from the row the cursor is on in group_entry_points. group_id becomes
 * a nullable Long, and jid, text and sferum_url are read directly as strings.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import android.database.Cursor;

import com.pushtorefresh.storio3.sqlite.StorIOSQLite;
import com.pushtorefresh.storio3.sqlite.operations.get.DefaultGetResolver;

public class GroupEntryPointStorIOSQLiteGetResolver extends DefaultGetResolver<GroupEntryPoint> {

    @Override
    public GroupEntryPoint mapFromCursor(StorIOSQLite storIOSQLite, Cursor cursor) {

        final Long groupId;

        if (cursor.isNull(cursor.getColumnIndex("group_id")))
            groupId = null;
        else
            groupId = cursor.getLong(cursor.getColumnIndex("group_id"));

        final String jid;

        jid = cursor.getString(cursor.getColumnIndex("jid"));

        final String text;

        text = cursor.getString(cursor.getColumnIndex("text"));

        final String sferumChatUrl;

        // The sferum_url column fills the sferumChatUrl field, which is also the third key column
        // used by the put and delete resolvers.
        sferumChatUrl = cursor.getString(cursor.getColumnIndex("sferum_url"));

        return new GroupEntryPoint(
                groupId,
                jid,
                text,
                sferumChatUrl
        );
    }
}

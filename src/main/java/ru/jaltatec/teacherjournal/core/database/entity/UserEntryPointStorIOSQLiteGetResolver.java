/*
 * Rebuilds a UserEntryPoint from the current row of a user_entry_points cursor, looking up each
 * column by name, so the query must select all five columns.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import android.database.Cursor;

import androidx.annotation.NonNull;

import com.pushtorefresh.storio3.sqlite.StorIOSQLite;
import com.pushtorefresh.storio3.sqlite.operations.get.DefaultGetResolver;

@SuppressWarnings("NullableProblems") // Storio is not aware of Nullable/NonNull
public class UserEntryPointStorIOSQLiteGetResolver extends DefaultGetResolver<UserEntryPoint> {

    @NonNull
    @Override
    public UserEntryPoint mapFromCursor(@NonNull StorIOSQLite storIOSQLite, @NonNull Cursor cursor) {
        // user_id and position are checked with isNull, so a NULL stays null rather than becoming
        // 0. The text columns come back null from getString on their own.
        final Long userId = cursor.isNull(cursor.getColumnIndex(UserEntryPointTable.USER_ID_COLUMN)) ? null : cursor.getLong(cursor.getColumnIndex(UserEntryPointTable.USER_ID_COLUMN));
        final String jid = cursor.getString(cursor.getColumnIndex(UserEntryPointTable.JID_COLUMN));
        final String text = cursor.getString(cursor.getColumnIndex(UserEntryPointTable.TEXT_COLUMN));
        // INDEX_COLUMN reads the column stored as position, not one named index.
        final Integer index = cursor.isNull(cursor.getColumnIndex(UserEntryPointTable.INDEX_COLUMN)) ? null : cursor.getInt(cursor.getColumnIndex(UserEntryPointTable.INDEX_COLUMN));
        final String sferumUrl = cursor.getString(cursor.getColumnIndex(UserEntryPointTable.SFERUM_CHAT_URL_COLUMN));

        return new UserEntryPoint(
                userId,
                jid,
                text,
                index,
                sferumUrl
        );
    }
}

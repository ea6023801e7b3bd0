/*
 * Maps a UserEntryPoint onto the user_entry_points table for StorIO's DefaultPutResolver. The
 * library looks for a row matching the update query's where clause, updates that row when one is
 * found, and inserts otherwise.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import com.pushtorefresh.storio3.sqlite.operations.put.DefaultPutResolver;
import com.pushtorefresh.storio3.sqlite.queries.InsertQuery;
import com.pushtorefresh.storio3.sqlite.queries.UpdateQuery;

@SuppressWarnings("NullableProblems") // Storio is not aware of Nullable/NonNull
public class UserEntryPointStorIOSQLitePutResolver extends DefaultPutResolver<UserEntryPoint> {

    @NonNull
    @Override
    public InsertQuery mapToInsertQuery(@NonNull UserEntryPoint object) {
        return InsertQuery.builder()
                .table(UserEntryPointTable.NAME)
                .build();
    }

    @NonNull
    @Override
    public UpdateQuery mapToUpdateQuery(@NonNull UserEntryPoint object) {
        // A row is identified by user_id and jid together, which is the table's composite primary
        // key. whereArgs must stay in the same order as the two placeholders.
        return UpdateQuery.builder()
                .table(UserEntryPointTable.NAME)
                .where(UserEntryPointTable.USER_ID_COLUMN + " = ?" + " AND " + UserEntryPointTable.JID_COLUMN + " = ?")
                .whereArgs(object.getUserId(), object.getJid())
                .build();
    }

    @NonNull
    @Override
    public ContentValues mapToContentValues(@NonNull UserEntryPoint object) {
        // Five values, including both key columns, so an update rewrites the key with the values
        // it was matched on.
        final ContentValues contentValues = new ContentValues(5);

        contentValues.put(UserEntryPointTable.USER_ID_COLUMN, object.getUserId());
        contentValues.put(UserEntryPointTable.JID_COLUMN, object.getJid());
        contentValues.put(UserEntryPointTable.TEXT_COLUMN, object.getText());
        contentValues.put(UserEntryPointTable.INDEX_COLUMN, object.getIndex());
        contentValues.put(UserEntryPointTable.SFERUM_CHAT_URL_COLUMN, object.getSferumChatUrl());

        return contentValues;
    }
}

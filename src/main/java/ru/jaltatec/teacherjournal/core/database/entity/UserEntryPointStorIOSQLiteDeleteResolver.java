/*
 * Builds the DeleteQuery for a UserEntryPoint, matching on the composite key of user_id and jid.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import androidx.annotation.NonNull;

import com.pushtorefresh.storio3.sqlite.operations.delete.DefaultDeleteResolver;
import com.pushtorefresh.storio3.sqlite.queries.DeleteQuery;

@SuppressWarnings("NullableProblems") // Storio is not aware of Nullable/NonNull
public class UserEntryPointStorIOSQLiteDeleteResolver extends DefaultDeleteResolver<UserEntryPoint> {

    @NonNull
    @Override
    public DeleteQuery mapToDeleteQuery(@NonNull UserEntryPoint object) {
        // Both placeholders must match, so only the row with that user and that jid is removed,
        // and the user's other entry points stay. whereArgs must follow the placeholder order.
        return DeleteQuery.builder()
                .table(UserEntryPointTable.NAME)
                .where(UserEntryPointTable.USER_ID_COLUMN + " = ?" + " AND " + UserEntryPointTable.JID_COLUMN + " = ?")
                .whereArgs(object.getUserId(), object.getJid())
                .build();
    }
}

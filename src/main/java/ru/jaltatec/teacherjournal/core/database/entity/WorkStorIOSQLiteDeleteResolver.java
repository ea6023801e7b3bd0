/*
 * Builds the DeleteQuery that removes the works row whose local_id equals the Work's local id. The
 * separate id column is not used, so two rows that share an id are deleted independently.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import androidx.annotation.NonNull;

import com.pushtorefresh.storio3.sqlite.operations.delete.DefaultDeleteResolver;
import com.pushtorefresh.storio3.sqlite.queries.DeleteQuery;

@SuppressWarnings("NullableProblems") // Storio is not aware of Nullable/NonNull
public class WorkStorIOSQLiteDeleteResolver extends DefaultDeleteResolver<Work> {

    @NonNull
    @Override
    public DeleteQuery mapToDeleteQuery(@NonNull Work object) {
        return DeleteQuery.builder()
                .table(WorkTable.NAME)
                .where(WorkTable.LOCAL_ID_COLUMN + " = ?")
                .whereArgs(object.getLocalId())
                .build();
    }
}

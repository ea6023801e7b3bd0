/*
 * Builds the DeleteQuery that removes the subjects row whose id equals the given Subject's id. No
 * other field is compared, so deleting a copy with the same id removes the stored row.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import androidx.annotation.NonNull;

import com.pushtorefresh.storio3.sqlite.operations.delete.DefaultDeleteResolver;
import com.pushtorefresh.storio3.sqlite.queries.DeleteQuery;

@SuppressWarnings("NullableProblems") // Storio is not aware of Nullable/NonNull
public class SubjectStorIOSQLiteDeleteResolver extends DefaultDeleteResolver<Subject> {

    @NonNull
    @Override
    public DeleteQuery mapToDeleteQuery(@NonNull Subject object) {
        return DeleteQuery.builder()
                .table(SubjectTable.NAME)
                .where(SubjectTable.ID_COLUMN + " = ?")
                .whereArgs(object.getId())
                .build();
    }
}

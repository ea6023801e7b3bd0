/*
 * Builds the DeleteQuery that StorIO runs when a Student is deleted, removing the students row
 * whose id equals the object's id.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import androidx.annotation.NonNull;

import com.pushtorefresh.storio3.sqlite.operations.delete.DefaultDeleteResolver;
import com.pushtorefresh.storio3.sqlite.queries.DeleteQuery;

@SuppressWarnings("NullableProblems") // Storio is not aware of Nullable/NonNull
public class StudentStorIOSQLiteDeleteResolver extends DefaultDeleteResolver<Student> {

    @NonNull
    @Override
    public DeleteQuery mapToDeleteQuery(@NonNull Student object) {
        // Only the id is compared, and the object's other fields play no part.
        return DeleteQuery.builder()
                .table(StudentTable.NAME)
                .where(StudentTable.ID_COLUMN + " = ?")
                .whereArgs(object.getId())
                .build();
    }
}

/*
 * Supplies StorIO's DefaultPutResolver with the insert query, the id-matched update query and the
 * column values for saving a Student into the students table. The library chooses update or insert
 * by whether a row matches the update query's where clause.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import com.pushtorefresh.storio3.sqlite.operations.put.DefaultPutResolver;
import com.pushtorefresh.storio3.sqlite.queries.InsertQuery;
import com.pushtorefresh.storio3.sqlite.queries.UpdateQuery;

@SuppressWarnings("NullableProblems") // Storio is not aware of Nullable/NonNull
public class StudentStorIOSQLitePutResolver extends DefaultPutResolver<Student> {
    @NonNull
    @Override
    public InsertQuery mapToInsertQuery(@NonNull Student object) {
        return InsertQuery.builder()
                .table(StudentTable.NAME)
                .build();
    }

    @NonNull
    @Override
    public UpdateQuery mapToUpdateQuery(@NonNull Student object) {
        // Matches on id only. The same id is also written back in the values, so an update never
        // moves the row to another key.
        return UpdateQuery.builder()
                .table(StudentTable.NAME)
                .where(StudentTable.ID_COLUMN + " = ?")
                .whereArgs(object.getId())
                .build();
    }

    @NonNull
    @Override
    public ContentValues mapToContentValues(@NonNull Student object) {
        // Five entries, one per StudentTable column; a null getter result is stored as NULL.
        final ContentValues contentValues = new ContentValues(5);

        contentValues.put(StudentTable.ID_COLUMN, object.getId());
        contentValues.put(StudentTable.FIRST_NAME_COLUMN, object.getFirstName());
        contentValues.put(StudentTable.MIDDLE_NAME_COLUMN, object.getMiddleName());
        contentValues.put(StudentTable.DATE_FINISH_COLUMN, object.getDateFinish());
        contentValues.put(StudentTable.LAST_NAME_COLUMN, object.getLastName());

        return contentValues;
    }
}

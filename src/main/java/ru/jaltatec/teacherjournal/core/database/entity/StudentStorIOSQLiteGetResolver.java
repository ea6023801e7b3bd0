/*
 * Rebuilds a Student from the current row of a students cursor, reading each column by name. The
 * cursor's column order does not matter, but the query must select all five columns.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import android.database.Cursor;

import androidx.annotation.NonNull;

import com.pushtorefresh.storio3.sqlite.StorIOSQLite;
import com.pushtorefresh.storio3.sqlite.operations.get.DefaultGetResolver;

@SuppressWarnings("NullableProblems") // Storio is not aware of Nullable/NonNull
public class StudentStorIOSQLiteGetResolver extends DefaultGetResolver<Student> {

    @NonNull
    @Override
    public Student mapFromCursor(@NonNull StorIOSQLite storIOSQLite, @NonNull Cursor cursor) {
        // id and date_finish go through isNull first, so a NULL stays null instead of becoming 0.
        // The text columns need no check because getString already returns null for NULL.
        final Long id = cursor.isNull(cursor.getColumnIndex(StudentTable.ID_COLUMN)) ? null : cursor.getLong(cursor.getColumnIndex(StudentTable.ID_COLUMN));
        final String firstName = cursor.getString(cursor.getColumnIndex(StudentTable.FIRST_NAME_COLUMN));
        final String middleName = cursor.getString(cursor.getColumnIndex(StudentTable.MIDDLE_NAME_COLUMN));
        final Long dateFinish = cursor.isNull(cursor.getColumnIndex(StudentTable.DATE_FINISH_COLUMN)) ? null : cursor.getLong(cursor.getColumnIndex(StudentTable.DATE_FINISH_COLUMN));
        final String lastName = cursor.getString(cursor.getColumnIndex(StudentTable.LAST_NAME_COLUMN));

        // Arguments follow the constructor order, with dateFinish before lastName. Swapping two of
        // the String names would still compile and would silently mix up fields.
        return new Student(
                id,
                firstName,
                middleName,
                dateFinish,
                lastName
        );
    }
}

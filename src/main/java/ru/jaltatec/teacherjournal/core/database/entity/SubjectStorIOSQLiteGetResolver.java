/*
 * StorIO calls mapFromCursor once per result row of a get query, and each call builds one Subject
 * from the row's id, name and knowledge-area columns.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import android.database.Cursor;

import androidx.annotation.NonNull;

import com.pushtorefresh.storio3.sqlite.StorIOSQLite;
import com.pushtorefresh.storio3.sqlite.operations.get.DefaultGetResolver;

/**
 * Maps a subjects row to Subject.
 */
@SuppressWarnings("NullableProblems") // Storio is not aware of Nullable/NonNull
public class SubjectStorIOSQLiteGetResolver extends DefaultGetResolver<Subject> {

    @NonNull
    @Override
    public Subject mapFromCursor(@NonNull StorIOSQLite storIOSQLite, @NonNull Cursor cursor) {
        // getColumnIndex returns -1 when the query did not select a column, and reading index -1
        // fails, so every query this resolver serves must select all three columns.
        final long id = cursor.getLong(cursor.getColumnIndex(SubjectTable.ID_COLUMN));
        final String name = cursor.getString(cursor.getColumnIndex(SubjectTable.NAME_COLUMN));
        final String knowledgeArea = cursor.getString(cursor.getColumnIndex(SubjectTable.KNOWLEDGE_AREA_COLUMN));

        return new Subject(
                id,
                name,
                knowledgeArea
        );
    }
}

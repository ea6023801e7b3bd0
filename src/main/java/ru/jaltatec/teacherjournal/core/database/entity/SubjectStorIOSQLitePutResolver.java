/*
 * Gives StorIO's DefaultPutResolver what it needs to save a Subject: an insert into subjects, an
 * update matched by id, and the three column values that both use.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import com.pushtorefresh.storio3.sqlite.operations.put.DefaultPutResolver;
import com.pushtorefresh.storio3.sqlite.queries.InsertQuery;
import com.pushtorefresh.storio3.sqlite.queries.UpdateQuery;

@SuppressWarnings("NullableProblems") // Storio is not aware of Nullable/NonNull
public class SubjectStorIOSQLitePutResolver extends DefaultPutResolver<Subject> {
    @NonNull
    @Override
    public InsertQuery mapToInsertQuery(@NonNull Subject object) {
        return InsertQuery.builder()
                .table(SubjectTable.NAME)
                .build();
    }

    @NonNull
    @Override
    public UpdateQuery mapToUpdateQuery(@NonNull Subject object) {
        // The id in whereArgs is the same value written to the id column, so an update keeps the
        // row's key.
        return UpdateQuery.builder()
                .table(SubjectTable.NAME)
                .where(SubjectTable.ID_COLUMN + " = ?")
                .whereArgs(object.getId())
                .build();
    }

    @NonNull
    @Override
    public ContentValues mapToContentValues(@NonNull Subject object) {
        // Capacity 3 covers id, name and knowledge area; a null name or area is stored as NULL.
        final ContentValues contentValues = new ContentValues(3);

        contentValues.put(SubjectTable.ID_COLUMN, object.getId());
        contentValues.put(SubjectTable.NAME_COLUMN, object.getName());
        contentValues.put(SubjectTable.KNOWLEDGE_AREA_COLUMN, object.getKnowledgeArea());

        return contentValues;
    }
}

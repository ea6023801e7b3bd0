/*
 * Maps an AttachmentLesson to the queries and values StorIO needs to write it into
 * attachments_lesson. StorIO's DefaultPutResolver uses the update query's where clause, keyed on
 * file_id, to decide between updating an existing row and inserting a new one. Both paths use
 * mapToContentValues, so a put acts as an upsert by file id.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import com.pushtorefresh.storio3.sqlite.operations.put.DefaultPutResolver;
import com.pushtorefresh.storio3.sqlite.queries.InsertQuery;
import com.pushtorefresh.storio3.sqlite.queries.UpdateQuery;

public class AttachmentLessonStorIOSQLitePutResolver extends DefaultPutResolver<AttachmentLesson> {

    @SuppressWarnings("NullableProblems")
    @NonNull
    @Override
    public InsertQuery mapToInsertQuery(@NonNull AttachmentLesson object) {
        // The insert needs only the table name; the columns and values come from
        // mapToContentValues.
        return InsertQuery.builder()
                .table(AttachmentLessonTable.NAME)
                .build();
    }

    @SuppressWarnings("NullableProblems")
    @NonNull
    @Override
    public UpdateQuery mapToUpdateQuery(@NonNull AttachmentLesson object) {
        return UpdateQuery.builder()
                .table(AttachmentLessonTable.NAME)
                .where(AttachmentLessonTable.FILE_ID_COLUMN + " = ?")
                .whereArgs(object.getFileId())
                .build();
    }

    @SuppressWarnings("NullableProblems")
    @NonNull
    @Override
    public ContentValues mapToContentValues(@NonNull AttachmentLesson object) {
        // The capacity of 6 matches the six columns. A null lesson id or work id is stored as SQL
        // NULL, which the get resolver turns back into null.
        ContentValues contentValues = new ContentValues(6);
        contentValues.put(AttachmentLessonTable.FILE_ID_COLUMN, object.getFileId());
        contentValues.put(AttachmentLessonTable.LESSON_ID_COLUMN, object.getLessonId());
        contentValues.put(AttachmentLessonTable.WORK_ID_COLUMN, object.getWorkId());
        contentValues.put(AttachmentLessonTable.EXTENSION_COLUMN, object.getExtension());
        contentValues.put(AttachmentLessonTable.FILE_LINK_COLUMN, object.getFileLink());
        contentValues.put(AttachmentLessonTable.FILE_NAME_COLUMN, object.getFileName());
        return contentValues;
    }
}

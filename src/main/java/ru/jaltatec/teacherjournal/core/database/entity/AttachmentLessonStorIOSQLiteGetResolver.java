/*
 * Turns the cursor's current attachments_lesson row into an AttachmentLesson. Each column is
 * looked up by name, so the order of columns in the query does not matter.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import android.database.Cursor;

import androidx.annotation.NonNull;

import com.pushtorefresh.storio3.sqlite.StorIOSQLite;
import com.pushtorefresh.storio3.sqlite.operations.get.DefaultGetResolver;

public class AttachmentLessonStorIOSQLiteGetResolver extends DefaultGetResolver<AttachmentLesson> {

    @NonNull
    @Override
    public AttachmentLesson mapFromCursor(@NonNull StorIOSQLite storIOSQLite, @NonNull Cursor cursor) {
        String fileId = cursor.getString(cursor.getColumnIndex(AttachmentLessonTable.FILE_ID_COLUMN));
        // The integer columns are checked with isNull first because getLong cannot return null. A
        // row with no work id therefore yields a null Long, not a number. The text columns need no
        // check because getString already gives null for SQL NULL.
        Long lessonId = cursor.isNull(cursor.getColumnIndex(AttachmentLessonTable.LESSON_ID_COLUMN)) ? null : cursor.getLong(cursor.getColumnIndex(AttachmentLessonTable.LESSON_ID_COLUMN));
        Long workId = cursor.isNull(cursor.getColumnIndex(AttachmentLessonTable.WORK_ID_COLUMN)) ? null : cursor.getLong(cursor.getColumnIndex(AttachmentLessonTable.WORK_ID_COLUMN));
        String extension = cursor.getString(cursor.getColumnIndex(AttachmentLessonTable.EXTENSION_COLUMN));
        String fileLink = cursor.getString(cursor.getColumnIndex(AttachmentLessonTable.FILE_LINK_COLUMN));
        String fileName = cursor.getString(cursor.getColumnIndex(AttachmentLessonTable.FILE_NAME_COLUMN));
        return new AttachmentLesson(fileId, lessonId, workId, extension, fileLink, fileName);
    }
}

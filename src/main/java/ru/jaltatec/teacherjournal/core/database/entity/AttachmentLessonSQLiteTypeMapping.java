/*
 * Bundles the put, get and delete resolvers for AttachmentLesson, so StorIO can store, read and
 * remove those objects in the attachments_lesson table.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import com.pushtorefresh.storio3.sqlite.SQLiteTypeMapping;

public class AttachmentLessonSQLiteTypeMapping extends SQLiteTypeMapping<AttachmentLesson> {

    public AttachmentLessonSQLiteTypeMapping() {
        super(new AttachmentLessonStorIOSQLitePutResolver(),
                new AttachmentLessonStorIOSQLiteGetResolver(),
                new AttachmentLessonStorIOSQLiteDeleteResolver());
    }
}

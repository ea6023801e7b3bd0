/*
 * Combines the Lesson put, get and delete resolvers into the StorIO type mapping for Lesson
 * objects.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import com.pushtorefresh.storio3.sqlite.SQLiteTypeMapping;

public class LessonSQLiteTypeMapping extends SQLiteTypeMapping<Lesson> {

    public LessonSQLiteTypeMapping() {
        super(new LessonStorIOSQLitePutResolver(),
                new LessonStorIOSQLiteGetResolver(),
                new LessonStorIOSQLiteDeleteResolver());
    }
}

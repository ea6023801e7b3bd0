/*
 * Bundles the LessonTrouble put, get and delete resolvers into one StorIO type mapping for
 * registering with a StorIOSQLite instance.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import com.pushtorefresh.storio3.sqlite.SQLiteTypeMapping;

public class LessonTroubleSQLiteTypeMapping extends SQLiteTypeMapping<LessonTrouble> {

  public LessonTroubleSQLiteTypeMapping() {
    super(new LessonTroubleStorIOSQLitePutResolver(),
        new LessonTroubleStorIOSQLiteGetResolver(),
        new LessonTroubleStorIOSQLiteDeleteResolver());
  }
}

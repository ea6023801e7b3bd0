/*
 * Bundles the Mark put, get and delete resolvers into one StorIO type mapping.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import com.pushtorefresh.storio3.sqlite.SQLiteTypeMapping;

public class MarkSQLiteTypeMapping extends SQLiteTypeMapping<Mark> {

  public MarkSQLiteTypeMapping() {
    super(new MarkStorIOSQLitePutResolver(),
        new MarkStorIOSQLiteGetResolver(),
        new MarkStorIOSQLiteDeleteResolver());
  }
}

/*
 * Bundles the MarkValue put, get and delete resolvers into one StorIO type mapping for a
 * StorIOSQLite instance.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import com.pushtorefresh.storio3.sqlite.SQLiteTypeMapping;

public class MarkValueSQLiteTypeMapping extends SQLiteTypeMapping<MarkValue> {

  public MarkValueSQLiteTypeMapping() {
    super(new MarkValueStorIOSQLitePutResolver(),
        new MarkValueStorIOSQLiteGetResolver(),
        new MarkValueStorIOSQLiteDeleteResolver());
  }
}

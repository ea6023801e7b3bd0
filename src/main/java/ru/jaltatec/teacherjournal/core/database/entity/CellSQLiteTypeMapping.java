/*
 * Registers the put, get and delete resolvers StorIO uses to store, read and remove Cell objects.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import com.pushtorefresh.storio3.sqlite.SQLiteTypeMapping;

public class CellSQLiteTypeMapping extends SQLiteTypeMapping<Cell> {

  public CellSQLiteTypeMapping() {
    super(new CellStorIOSQLitePutResolver(),
            new CellStorIOSQLiteGetResolver(),
            new CellStorIOSQLiteDeleteResolver());
  }
}

/*
 * Turns a Cell into StorIO put queries on the cells table. The update query uses the work_id and
 * person_id pair to find an existing row, and when no row matches, the insert query writes the
 * same three content values.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import android.content.ContentValues;

import com.pushtorefresh.storio3.sqlite.operations.put.DefaultPutResolver;
import com.pushtorefresh.storio3.sqlite.queries.InsertQuery;
import com.pushtorefresh.storio3.sqlite.queries.UpdateQuery;

public class CellStorIOSQLitePutResolver extends DefaultPutResolver<Cell> {

    @Override
    public InsertQuery mapToInsertQuery(final Cell object) {
        return InsertQuery.builder()
                .table(CellTable.NAME)
                .build();
    }

    /**
     * Matches on the same two columns that form the table's composite primary key, so one Cell
     * targets at most one row; for example, work 4 and person 10 targets the row keyed (4, 10).
     */
    @Override
    public UpdateQuery mapToUpdateQuery(final Cell object) {
        return UpdateQuery.builder()
                .table(CellTable.NAME)
                .where("work_id = ? AND person_id = ?")
                .whereArgs(object.getWorkId(), object.getPersonId())
                .build();
    }

    @Override
    public ContentValues mapToContentValues(final Cell object) {
        // Capacity three, one slot for each column put below.
        final ContentValues contentValues = new ContentValues(3);

        contentValues.put("work_id", object.getWorkId());
        contentValues.put("person_id", object.getPersonId());
        contentValues.put("permissions", object.getPermission());

        return contentValues;
    }
}

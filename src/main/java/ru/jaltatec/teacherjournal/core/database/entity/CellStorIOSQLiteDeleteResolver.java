/*
 * Builds the delete query for a Cell, removing rows of the cells table whose work_id and person_id
 * both equal the object's values. The table and column names are written here as literals, so a
 * rename elsewhere must be repeated here.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import androidx.annotation.NonNull;

import com.pushtorefresh.storio3.sqlite.operations.delete.DefaultDeleteResolver;
import com.pushtorefresh.storio3.sqlite.queries.DeleteQuery;

public class CellStorIOSQLiteDeleteResolver extends DefaultDeleteResolver<Cell> {

    @NonNull
    @Override
    public DeleteQuery mapToDeleteQuery(@NonNull Cell object) {
        return DeleteQuery.builder()
                .table("cells")
                .where("work_id = ? AND person_id = ?")
                .whereArgs(object.getWorkId(), object.getPersonId())
                .build();
    }
}

/*
 * Turns a ReportingPeriod into the insert query, the update query and the column values that
 * StorIO's DefaultPutResolver needs to save it in the reporting_period table. The library checks
 * for an existing row with the update query's where clause. It updates that row if one matches and
 * inserts otherwise, and it writes the values from mapToContentValues in both cases.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import com.pushtorefresh.storio3.sqlite.operations.put.DefaultPutResolver;
import com.pushtorefresh.storio3.sqlite.queries.InsertQuery;
import com.pushtorefresh.storio3.sqlite.queries.UpdateQuery;

@SuppressWarnings("NullableProblems") // Storio is not aware of Nullable/NonNull
public class ReportingPeriodStorIOSQLitePutResolver extends DefaultPutResolver<ReportingPeriod> {
    @NonNull
    @Override
    public InsertQuery mapToInsertQuery(@NonNull ReportingPeriod object) {
        // The insert names only the table, and every column comes from mapToContentValues.
        return InsertQuery.builder()
                .table(ReportingPeriodTable.NAME)
                .build();
    }

    @NonNull
    @Override
    public UpdateQuery mapToUpdateQuery(@NonNull ReportingPeriod object) {
        // Rows are matched by id alone, so two periods with the same id overwrite each other.
        return UpdateQuery.builder()
                .table(ReportingPeriodTable.NAME)
                .where(ReportingPeriodTable.ID_COLUMN + " = ?")
                .whereArgs(object.getId())
                .build();
    }

    @NonNull
    @Override
    public ContentValues mapToContentValues(@NonNull ReportingPeriod object) {
        // Capacity 8 matches the eight columns put below. The id is written too, so an update
        // rewrites it with the value it was matched on.
        final ContentValues contentValues = new ContentValues(8);

        contentValues.put(ReportingPeriodTable.ID_COLUMN, object.getId());
        contentValues.put(ReportingPeriodTable.NUMBER_COLUMN, object.getNumber());
        contentValues.put(ReportingPeriodTable.TYPE_COLUMN, object.getType());
        contentValues.put(ReportingPeriodTable.DATE_START_COLUMN, object.getDateStart());
        contentValues.put(ReportingPeriodTable.DATE_FINISH_COLUMN, object.getDateFinish());
        contentValues.put(ReportingPeriodTable.STUDY_YEAR_COLUMN, object.getStudyYear());
        contentValues.put(ReportingPeriodTable.IS_CURRENT_COLUMN, object.isCurrent());
        contentValues.put(ReportingPeriodTable.PERIOD_GROUP_ID_COLUMN, object.getPeriodGroupId());

        return contentValues;
    }
}

/*
 * Maps a ReportingPeriod to the insert, update and content-value forms StorIO needs to write it to
 * reporting_period. The update query targets the row with the same id and period group id, which
 * form the table's composite key. The content values carry all eight columns, key columns
 * included. DefaultPutResolver uses these together to write the object, and that base class
 * chooses between the insert and the update.
 */
package ru.jaltatec.teacherjournal.core.network.models;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import com.pushtorefresh.storio3.sqlite.operations.put.DefaultPutResolver;
import com.pushtorefresh.storio3.sqlite.queries.InsertQuery;
import com.pushtorefresh.storio3.sqlite.queries.UpdateQuery;

public class ReportingPeriodStorIOSQLitePutResolver extends DefaultPutResolver<ReportingPeriod> {

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public InsertQuery mapToInsertQuery(@NonNull ReportingPeriod object) {
        // Insert needs only the table, because the column values come from mapToContentValues.
        return InsertQuery.builder()
                .table(ReportingPeriodTable.NAME)
                .build();
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public UpdateQuery mapToUpdateQuery(@NonNull ReportingPeriod object) {
        return UpdateQuery.builder()
                .table(ReportingPeriodTable.NAME)
                .where(ReportingPeriodTable.ID_COLUMN + " = ? AND " + ReportingPeriodTable.PERIOD_GROUP_ID_COLUMN + " = ?")
                .whereArgs(
                        object.getId(),
                        object.getPeriodGroupId()
                )
                .build();
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public ContentValues mapToContentValues(@NonNull ReportingPeriod object) {
        // A capacity of 8 matches the eight columns put below.
        ContentValues contentValues = new ContentValues(8);

        contentValues.put(ReportingPeriodTable.ID_COLUMN, object.getId());
        contentValues.put(ReportingPeriodTable.PERIOD_GROUP_ID_COLUMN, object.getPeriodGroupId());
        contentValues.put(ReportingPeriodTable.DATE_START_COLUMN, object.getDateStart());
        contentValues.put(ReportingPeriodTable.DATE_FINISH_COLUMN, object.getDateFinish());
        contentValues.put(ReportingPeriodTable.IS_CURRENT_COLUMN, object.isCurrent());
        contentValues.put(ReportingPeriodTable.NUMBER_COLUMN, object.getNumber());
        contentValues.put(ReportingPeriodTable.STUDY_YEAR_COLUMN, object.getStudyYear());
        contentValues.put(ReportingPeriodTable.TYPE_COLUMN, object.getType());

        return contentValues;
    }
}

/*
 * Reads one ReportingPeriod from the current cursor row, converting each column to the boxed type
 * the constructor expects. Numeric columns holding SQL NULL become Java null rather than a number,
 * and the is_current integer becomes a Boolean. The object is then built from all eight values in
 * the constructor's positional order.
 */
package ru.jaltatec.teacherjournal.core.network.models;

import android.database.Cursor;

import androidx.annotation.NonNull;

import com.pushtorefresh.storio3.sqlite.StorIOSQLite;
import com.pushtorefresh.storio3.sqlite.operations.get.DefaultGetResolver;

/**
 * Generated resolver for Get operation of {@link ReportingPeriod}
 */
public class ReportingPeriodStorIOSQLiteGetResolver extends DefaultGetResolver<ReportingPeriod> {

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public ReportingPeriod mapFromCursor(@NonNull StorIOSQLite storIOSQLite, @NonNull Cursor cursor) {
        Long id;
        // The isNull check keeps a NULL from being read as a number. getColumnIndex returns -1
        // when a column is not in the result, so the query must select every column read here.
        id = cursor.isNull(cursor.getColumnIndex(ReportingPeriodTable.ID_COLUMN)) ? null : cursor.getLong(cursor.getColumnIndex(ReportingPeriodTable.ID_COLUMN));
        Long periodGroupId;
        periodGroupId = cursor.isNull(cursor.getColumnIndex(ReportingPeriodTable.PERIOD_GROUP_ID_COLUMN)) ? null : cursor.getLong(cursor.getColumnIndex(ReportingPeriodTable.PERIOD_GROUP_ID_COLUMN));
        Long dateStart;
        dateStart = cursor.isNull(cursor.getColumnIndex(ReportingPeriodTable.DATE_START_COLUMN)) ? null : cursor.getLong(cursor.getColumnIndex(ReportingPeriodTable.DATE_START_COLUMN));
        Long dateFinish;
        dateFinish = cursor.isNull(cursor.getColumnIndex(ReportingPeriodTable.DATE_FINISH_COLUMN)) ? null : cursor.getLong(cursor.getColumnIndex(ReportingPeriodTable.DATE_FINISH_COLUMN));
        Boolean isCurrent;
        // Only a stored 1 maps to true. A 0, or any other integer such as 2, maps to false, and
        // NULL stays null.
        isCurrent = cursor.isNull(cursor.getColumnIndex(ReportingPeriodTable.IS_CURRENT_COLUMN)) ? null : cursor.getInt(cursor.getColumnIndex(ReportingPeriodTable.IS_CURRENT_COLUMN)) == 1;
        Long number;
        number = cursor.isNull(cursor.getColumnIndex(ReportingPeriodTable.NUMBER_COLUMN)) ? null : cursor.getLong(cursor.getColumnIndex(ReportingPeriodTable.NUMBER_COLUMN));
        Integer studyYear;
        // study_year is read as an int and boxed as Integer, unlike the Long columns above.
        studyYear = cursor.isNull(cursor.getColumnIndex(ReportingPeriodTable.STUDY_YEAR_COLUMN)) ? null : cursor.getInt(cursor.getColumnIndex(ReportingPeriodTable.STUDY_YEAR_COLUMN));
        String type;
        type = cursor.getString(cursor.getColumnIndex(ReportingPeriodTable.TYPE_COLUMN));

        // Argument order must match the constructor's parameter order; several arguments share the
        // Long type, so a swap would still compile.
        ru.jaltatec.teacherjournal.core.network.models.ReportingPeriod object = new ru.jaltatec.teacherjournal.core.network.models.ReportingPeriod(id,
                periodGroupId,
                dateStart,
                dateFinish,
                isCurrent,
                number,
                studyYear,
                type);

        return object;
    }
}

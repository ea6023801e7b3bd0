/*
 * Builds an AverageMark from the cursor's current average_marks row, reading every column by name.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import android.database.Cursor;

import androidx.annotation.NonNull;

import com.pushtorefresh.storio3.sqlite.StorIOSQLite;
import com.pushtorefresh.storio3.sqlite.operations.get.DefaultGetResolver;

public class AverageMarkStorIOSQLiteGetResolver extends DefaultGetResolver<AverageMark> {

    @NonNull
    @Override
    public AverageMark mapFromCursor(@NonNull StorIOSQLite storIOSQLite, @NonNull Cursor cursor) {
        // Every column is read through an isNull check, so SQL NULL becomes null rather than 0 or
        // 0.0. For example, a row with average_mark NULL and group_id 3 gives averageMark null and
        // groupId 3.
        Float averageMark = cursor.isNull(cursor.getColumnIndex(AverageMarkTable.AVERAGE_MARK_COLUMN)) ? null : cursor.getFloat(cursor.getColumnIndex(AverageMarkTable.AVERAGE_MARK_COLUMN));
        Long groupId = cursor.isNull(cursor.getColumnIndex(AverageMarkTable.GROUP_ID_COLUMN)) ? null : cursor.getLong(cursor.getColumnIndex(AverageMarkTable.GROUP_ID_COLUMN));
        Long periodId = cursor.isNull(cursor.getColumnIndex(AverageMarkTable.PERIOD_ID_COLUMN)) ? null : cursor.getLong(cursor.getColumnIndex(AverageMarkTable.PERIOD_ID_COLUMN));
        Long subjectId = cursor.isNull(cursor.getColumnIndex(AverageMarkTable.SUBJECT_ID_COLUMN)) ? null : cursor.getLong(cursor.getColumnIndex(AverageMarkTable.SUBJECT_ID_COLUMN));
        Long personId = cursor.isNull(cursor.getColumnIndex(AverageMarkTable.PERSON_ID_COLUMN)) ? null : cursor.getLong(cursor.getColumnIndex(AverageMarkTable.PERSON_ID_COLUMN));
        // The constructor takes the mark first, then the four key parts in table order.
        return new AverageMark(averageMark, groupId, periodId, subjectId, personId);
    }
}

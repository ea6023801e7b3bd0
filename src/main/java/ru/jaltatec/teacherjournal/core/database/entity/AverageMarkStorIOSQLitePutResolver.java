/*
 * Gives StorIO what it needs to write an AverageMark into average_marks. The update query matches
 * the four-column composite key, and DefaultPutResolver uses that where clause to choose between
 * updating an existing row and inserting a new one. This keeps one average per group, period,
 * subject and person.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import com.pushtorefresh.storio3.sqlite.operations.put.DefaultPutResolver;
import com.pushtorefresh.storio3.sqlite.queries.InsertQuery;
import com.pushtorefresh.storio3.sqlite.queries.UpdateQuery;

public class AverageMarkStorIOSQLitePutResolver extends DefaultPutResolver<AverageMark> {

    @SuppressWarnings("NullableProblems")
    @NonNull
    @Override
    public InsertQuery mapToInsertQuery(@NonNull AverageMark object) {
        return InsertQuery.builder()
                .table(AverageMarkTable.NAME)
                .build();
    }

    @SuppressWarnings("NullableProblems")
    @NonNull
    @Override
    public UpdateQuery mapToUpdateQuery(@NonNull AverageMark object) {
        // The placeholders and whereArgs share one order, and they match the delete resolver's
        // key, so a put and a delete address the same row.
        return UpdateQuery.builder()
                .table(AverageMarkTable.NAME)
                .where(AverageMarkTable.GROUP_ID_COLUMN + " = ? AND " + AverageMarkTable.PERIOD_ID_COLUMN + " = ? AND " + AverageMarkTable.SUBJECT_ID_COLUMN + " = ? AND " + AverageMarkTable.PERSON_ID_COLUMN + " = ?")
                .whereArgs(object.getGroupId(), object.getPeriodId(), object.getSubjectId(), object.getPersonId())
                .build();
    }

    @SuppressWarnings("NullableProblems")
    @NonNull
    @Override
    public ContentValues mapToContentValues(@NonNull AverageMark object) {
        // Five values, one per column. A null average is written as SQL NULL.
        ContentValues contentValues = new ContentValues(5);
        contentValues.put(AverageMarkTable.AVERAGE_MARK_COLUMN, object.getAverageMark());
        contentValues.put(AverageMarkTable.GROUP_ID_COLUMN, object.getGroupId());
        contentValues.put(AverageMarkTable.PERIOD_ID_COLUMN, object.getPeriodId());
        contentValues.put(AverageMarkTable.SUBJECT_ID_COLUMN, object.getSubjectId());
        contentValues.put(AverageMarkTable.PERSON_ID_COLUMN, object.getPersonId());
        return contentValues;
    }
}

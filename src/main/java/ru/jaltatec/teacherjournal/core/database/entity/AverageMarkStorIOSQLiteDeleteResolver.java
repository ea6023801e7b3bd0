/*
 * Deletes the average_marks row for an AverageMark, matching all four parts of the composite key:
 * group, period, subject and person. The whereArgs follow the same order as the placeholders, so
 * the two lists must be reordered together.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import androidx.annotation.NonNull;

import com.pushtorefresh.storio3.sqlite.operations.delete.DefaultDeleteResolver;
import com.pushtorefresh.storio3.sqlite.queries.DeleteQuery;

public class AverageMarkStorIOSQLiteDeleteResolver extends DefaultDeleteResolver<AverageMark> {

    @NonNull
    @Override
    public DeleteQuery mapToDeleteQuery(@NonNull AverageMark object) {
        return DeleteQuery.builder()
                .table(AverageMarkTable.NAME)
                .where(AverageMarkTable.GROUP_ID_COLUMN + " = ? AND " + AverageMarkTable.PERIOD_ID_COLUMN + " = ? AND " + AverageMarkTable.SUBJECT_ID_COLUMN + " = ? AND " + AverageMarkTable.PERSON_ID_COLUMN + " = ?")
                .whereArgs(object.getGroupId(), object.getPeriodId(), object.getSubjectId(), object.getPersonId())
                .build();
    }
}

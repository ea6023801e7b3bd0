/*
 * Builds the StorIO delete for a Lesson on the lessons table, which it names by literal. It
 * matches id, subject_id, group_id and period_id together, so a row is removed only when all four
 * stored values equal the Lesson's.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import com.pushtorefresh.storio3.sqlite.operations.delete.DefaultDeleteResolver;
import com.pushtorefresh.storio3.sqlite.queries.DeleteQuery;

public class LessonStorIOSQLiteDeleteResolver extends DefaultDeleteResolver<Lesson> {

    @Override
    public DeleteQuery mapToDeleteQuery(Lesson object) {
        return DeleteQuery.builder()
                .table("lessons")
                .where("id = ? AND subject_id = ? AND group_id = ? AND period_id = ?")
                .whereArgs(object.getId(), object.getSubjectId(), object.getGroupId(), object.getPeriodId())
                .build();
    }
}

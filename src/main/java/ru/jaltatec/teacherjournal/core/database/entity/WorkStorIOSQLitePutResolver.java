/*
 * Provides StorIO's DefaultPutResolver with the insert query, the local_id-matched update query
 * and the column values for saving a Work into the works table. The library decides between update
 * and insert by whether a row matches the update query's where clause, and it sends the same
 * values either way.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import com.pushtorefresh.storio3.sqlite.operations.put.DefaultPutResolver;
import com.pushtorefresh.storio3.sqlite.queries.InsertQuery;
import com.pushtorefresh.storio3.sqlite.queries.UpdateQuery;

@SuppressWarnings("NullableProblems") // Storio is not aware of Nullable/NonNull
public class WorkStorIOSQLitePutResolver extends DefaultPutResolver<Work> {
    @NonNull
    @Override
    public InsertQuery mapToInsertQuery(@NonNull Work object) {
        return InsertQuery.builder()
                .table(WorkTable.NAME)
                .build();
    }

    @NonNull
    @Override
    public UpdateQuery mapToUpdateQuery(@NonNull Work object) {
        // Rows are keyed by local_id, not id, so a Work whose id changes still updates its
        // existing row.
        return UpdateQuery.builder()
                .table(WorkTable.NAME)
                .where(WorkTable.LOCAL_ID_COLUMN + " = ?")
                .whereArgs(object.getLocalId())
                .build();
    }

    @NonNull
    @Override
    public ContentValues mapToContentValues(@NonNull Work object) {
        // Capacity 18 is one slot per column, and only 17 are filled when id is null.
        final ContentValues contentValues = new ContentValues(18);

        // A null localId is still put. On insert, SQLite then assigns a rowid because local_id is
        // INTEGER PRIMARY KEY.
        contentValues.put(WorkTable.LOCAL_ID_COLUMN, object.getLocalId());
        // id is left out when null, so an update keeps the id the row already has instead of
        // clearing it. An insert leaves the column NULL either way.
        if (object.getId() != null) {
            contentValues.put(WorkTable.ID_COLUMN, object.getId());
        }
        contentValues.put(WorkTable.LESSON_ID_COLUMN, object.getLessonId());
        contentValues.put(WorkTable.GROUP_ID_COLUMN, object.getGroupId());
        contentValues.put(WorkTable.PERIOD_ID_COLUMN, object.getPeriodId());
        contentValues.put(WorkTable.SUBJECT_ID_COLUMN, object.getSubjectId());
        contentValues.put(WorkTable.GRADES_LIMIT_COLUMN, object.getGradesLimit());
        contentValues.put(WorkTable.MARK_TYPE_COLUMN, object.getMarkType());
        contentValues.put(WorkTable.NAME_COLUMN, object.getName());
        contentValues.put(WorkTable.SHORT_NAME_COLUMN, object.getShortName());
        // Booleans are bound as 1 or 0, and the get resolver turns them back by comparing with 1.
        // A null important or isSynchronized is stored as NULL.
        contentValues.put(WorkTable.IS_VISIBLE_IN_JOURNAL_COLUMN, object.isVisibleInJournal());
        contentValues.put(WorkTable.IMPORTANT_COLUMN, object.getImportant());
        contentValues.put(WorkTable.WORK_TYPE_COLUMN, object.getWorkType());
        contentValues.put(WorkTable.WORK_TYPE_ID_COLUMN, object.getWorkTypeId());
        contentValues.put(WorkTable.SCHOOL_ID_COLUMN, object.getSchoolId());
        contentValues.put(WorkTable.TEXT_COLUMN, object.getText());
        contentValues.put(WorkTable.IS_SYNCHRONIZED_COLUMN, object.isSynchronized());
        contentValues.put(WorkTable.UPDATED_AT_COLUMN, object.getUpdatedAt());

        return contentValues;
    }
}

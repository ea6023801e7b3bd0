/*
 * Rebuilds a Work from the current row of a works cursor, reading all eighteen columns by name, so
 * the query must select each of them. Nullable numbers and flags are read after an isNull check,
 * which keeps NULL apart from 0 or false. Strings rely on getString returning null.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import android.database.Cursor;

import androidx.annotation.NonNull;

import com.pushtorefresh.storio3.sqlite.StorIOSQLite;
import com.pushtorefresh.storio3.sqlite.operations.get.DefaultGetResolver;

@SuppressWarnings("NullableProblems") // Storio is not aware of Nullable/NonNull
public class WorkStorIOSQLiteGetResolver extends DefaultGetResolver<Work> {

    @NonNull
    @Override
    public Work mapFromCursor(@NonNull StorIOSQLite storIOSQLite, @NonNull Cursor cursor) {
        // localId and id are separate values: localId is the table's INTEGER PRIMARY KEY, and id
        // is a plain nullable integer column.
        final Long localId = cursor.isNull(cursor.getColumnIndex(WorkTable.LOCAL_ID_COLUMN)) ? null : cursor.getLong(cursor.getColumnIndex(WorkTable.LOCAL_ID_COLUMN));
        final Long id = cursor.isNull(cursor.getColumnIndex(WorkTable.ID_COLUMN)) ? null : cursor.getLong(cursor.getColumnIndex(WorkTable.ID_COLUMN));
        final Long lessonId = cursor.isNull(cursor.getColumnIndex(WorkTable.LESSON_ID_COLUMN)) ? null : cursor.getLong(cursor.getColumnIndex(WorkTable.LESSON_ID_COLUMN));
        final Long groupId = cursor.isNull(cursor.getColumnIndex(WorkTable.GROUP_ID_COLUMN)) ? null : cursor.getLong(cursor.getColumnIndex(WorkTable.GROUP_ID_COLUMN));
        final Long periodId = cursor.isNull(cursor.getColumnIndex(WorkTable.PERIOD_ID_COLUMN)) ? null : cursor.getLong(cursor.getColumnIndex(WorkTable.PERIOD_ID_COLUMN));
        final Long subjectId = cursor.isNull(cursor.getColumnIndex(WorkTable.SUBJECT_ID_COLUMN)) ? null : cursor.getLong(cursor.getColumnIndex(WorkTable.SUBJECT_ID_COLUMN));
        // gradesLimit is the only numeric field here read as an Integer; the others are Longs.
        final Integer gradesLimit = cursor.isNull(cursor.getColumnIndex(WorkTable.GRADES_LIMIT_COLUMN)) ? null : cursor.getInt(cursor.getColumnIndex(WorkTable.GRADES_LIMIT_COLUMN));
        final String markType = cursor.getString(cursor.getColumnIndex(WorkTable.MARK_TYPE_COLUMN));
        final String name = cursor.getString(cursor.getColumnIndex(WorkTable.NAME_COLUMN));
        final String shortName = cursor.getString(cursor.getColumnIndex(WorkTable.SHORT_NAME_COLUMN));
        // isVisibleInJournal is a primitive read without an isNull check. A stored 1 gives true,
        // and 0 or any other value gives false.
        final boolean isVisibleInJournal = cursor.getInt(cursor.getColumnIndex(WorkTable.IS_VISIBLE_IN_JOURNAL_COLUMN)) == 1;
        // important keeps three states: NULL reads as null, 1 as true, and 0 or for example 2 as
        // false. isSynchronized below follows the same rule.
        final Boolean important = cursor.isNull(cursor.getColumnIndex(WorkTable.IMPORTANT_COLUMN)) ? null : cursor.getInt(cursor.getColumnIndex(WorkTable.IMPORTANT_COLUMN)) == 1;
        final String workType = cursor.getString(cursor.getColumnIndex(WorkTable.WORK_TYPE_COLUMN));
        final Long workTypeId = cursor.isNull(cursor.getColumnIndex(WorkTable.WORK_TYPE_ID_COLUMN)) ? null : cursor.getLong(cursor.getColumnIndex(WorkTable.WORK_TYPE_ID_COLUMN));
        final Long schoolId = cursor.isNull(cursor.getColumnIndex(WorkTable.SCHOOL_ID_COLUMN)) ? null : cursor.getLong(cursor.getColumnIndex(WorkTable.SCHOOL_ID_COLUMN));
        final String text = cursor.getString(cursor.getColumnIndex(WorkTable.TEXT_COLUMN));
        final Boolean isSynchronized = cursor.isNull(cursor.getColumnIndex(WorkTable.IS_SYNCHRONIZED_COLUMN)) ? null : cursor.getInt(cursor.getColumnIndex(WorkTable.IS_SYNCHRONIZED_COLUMN)) == 1;
        // updatedAt is read as a raw Long, and no unit conversion happens here.
        final Long updatedAt = cursor.isNull(cursor.getColumnIndex(WorkTable.UPDATED_AT_COLUMN)) ? null : cursor.getLong(cursor.getColumnIndex(WorkTable.UPDATED_AT_COLUMN));

        // Argument order mirrors the Work constructor. Many neighbouring arguments share a type,
        // such as the Longs, Strings and Booleans, so a swap would still compile.
        return new Work(
                localId,
                id,
                lessonId,
                groupId,
                periodId,
                subjectId,
                gradesLimit,
                markType,
                name,
                shortName,
                isVisibleInJournal,
                important,
                workType,
                workTypeId,
                schoolId,
                text,
                isSynchronized,
                updatedAt
        );
    }
}

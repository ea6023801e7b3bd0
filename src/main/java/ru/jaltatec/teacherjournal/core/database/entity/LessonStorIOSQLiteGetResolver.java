/*
 * Rebuilds a Lesson from the row the cursor is on, reading eighteen columns into the eighteen
 * Lesson constructor arguments. Numeric columns are tested for SQL NULL first, so a missing value
 * stays null instead of becoming a number. Text columns are read directly, and the two flag
 * columns are decoded from integers. Some fields come from columns with other names, such as
 * description for the subject name and status for the lesson status.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import android.database.Cursor;

import com.pushtorefresh.storio3.sqlite.StorIOSQLite;
import com.pushtorefresh.storio3.sqlite.operations.get.DefaultGetResolver;

public class LessonStorIOSQLiteGetResolver extends DefaultGetResolver<Lesson> {

    @Override
    public Lesson mapFromCursor(StorIOSQLite storIOSQLite, Cursor cursor) {

        final Long id;

        // The same pattern repeats for every nullable Long or Integer below: isNull is checked
        // first, and getLong or getInt is called only when a value is stored.
        if (cursor.isNull(cursor.getColumnIndex("id")))
            id = null;
        else
            id = cursor.getLong(cursor.getColumnIndex("id"));

        final Long subjectId;

        if (cursor.isNull(cursor.getColumnIndex("subject_id")))
            subjectId = null;
        else
            subjectId = cursor.getLong(cursor.getColumnIndex("subject_id"));

        final String subjectName;

        // The subject name is stored in the description column.
        subjectName = cursor.getString(cursor.getColumnIndex("description"));

        final Long startTime;

        // start_time, end_time, date and updated_at are passed on as the stored integers, with no
        // unit conversion here.
        if (cursor.isNull(cursor.getColumnIndex("start_time")))
            startTime = null;
        else
            startTime = cursor.getLong(cursor.getColumnIndex("start_time"));

        final Long endTime;

        if (cursor.isNull(cursor.getColumnIndex("end_time")))
            endTime = null;
        else
            endTime = cursor.getLong(cursor.getColumnIndex("end_time"));

        final Long groupId;

        if (cursor.isNull(cursor.getColumnIndex("group_id")))
            groupId = null;
        else
            groupId = cursor.getLong(cursor.getColumnIndex("group_id"));

        final Long periodId;

        if (cursor.isNull(cursor.getColumnIndex("period_id")))
            periodId = null;
        else
            periodId = cursor.getLong(cursor.getColumnIndex("period_id"));

        final Long date;

        if (cursor.isNull(cursor.getColumnIndex("date")))
            date = null;
        else
            date = cursor.getLong(cursor.getColumnIndex("date"));

        final String lessonStatus;

        // The status column fills lessonStatus as raw text.
        lessonStatus = cursor.getString(cursor.getColumnIndex("status"));

        final Integer lessonNumber;

        if (cursor.isNull(cursor.getColumnIndex("number")))
            lessonNumber = null;
        else
            lessonNumber = cursor.getInt(cursor.getColumnIndex("number"));

        final String lessonPermission;

        // The permissions, place and theme columns below are copied as text without a NULL check.
        lessonPermission = cursor.getString(cursor.getColumnIndex("permissions"));

        final String lessonPlace;

        lessonPlace = cursor.getString(cursor.getColumnIndex("place"));

        final String lessonTheme;

        lessonTheme = cursor.getString(cursor.getColumnIndex("theme"));

        final Boolean isLessonHeldFlag;

        // Three states: NULL gives null, 1 gives true, and any other stored number, such as 0 or
        // 2, gives false.
        if (cursor.isNull(cursor.getColumnIndex("lesson_held")))
            isLessonHeldFlag = null;
        else
            isLessonHeldFlag = cursor.getInt(cursor.getColumnIndex("lesson_held")) == 1;

        final boolean isSynchronizedFlag;

        // Unlike lesson_held, this flag has no NULL check and is a primitive boolean: it is true
        // only for a stored 1 and false for any other number.
        isSynchronizedFlag = cursor.getInt(cursor.getColumnIndex("_synchronized")) == 1;

        final Long schoolId;

        if (cursor.isNull(cursor.getColumnIndex("school_id")))
            schoolId = null;
        else
            schoolId = cursor.getLong(cursor.getColumnIndex("school_id"));

        final Long updatedAt;

        if (cursor.isNull(cursor.getColumnIndex("updated_at")))
            updatedAt = null;
        else
            updatedAt = cursor.getLong(cursor.getColumnIndex("updated_at"));

        final Long teacherPersonId;

        if (cursor.isNull(cursor.getColumnIndex("teacher_person_id")))
            teacherPersonId = null;
        else
            teacherPersonId = cursor.getLong(cursor.getColumnIndex("teacher_person_id"));

        // Arguments are positional, so their order has to match the Lesson constructor; for
        // example, swapping groupId and periodId would still compile, since both are Long, and
        // would silently mix the two ids.
        return new Lesson(
                id,
                subjectId,
                subjectName,
                startTime,
                endTime,
                groupId,
                periodId,
                date,
                lessonStatus,
                lessonNumber,
                lessonPermission,
                lessonPlace,
                lessonTheme,
                isLessonHeldFlag,
                isSynchronizedFlag,
                schoolId,
                updatedAt,
                teacherPersonId
        );
    }
}

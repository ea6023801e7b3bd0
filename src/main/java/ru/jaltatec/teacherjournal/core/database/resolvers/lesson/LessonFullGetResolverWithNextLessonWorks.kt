/*
 * Builds a fully populated Lesson from one cursor row. It reads the row's columns into plain
 * fields, then runs further blocking StorIO queries to fill in attachments, subject, group,
 * reporting period, a trouble indicator and a works list. The works are not this lesson's own:
 * they belong to the next lesson by date with the same group, period and subject, which is found
 * through LessonGetResolver. Every mapped row therefore triggers several extra queries on the same
 * StorIOSQLite instance. Each lookup runs only when the id it depends on was read as non-null.
 */
package ru.jaltatec.teacherjournal.core.database.resolvers.lesson

import android.database.Cursor

import com.pushtorefresh.storio3.sqlite.StorIOSQLite
import com.pushtorefresh.storio3.sqlite.operations.get.DefaultGetResolver
import com.pushtorefresh.storio3.sqlite.operations.get.PreparedGetListOfObjects
import com.pushtorefresh.storio3.sqlite.queries.Query
import com.pushtorefresh.storio3.sqlite.queries.RawQuery

import ru.jaltatec.teacherjournal.core.database.entity.AttachmentLesson
import ru.jaltatec.teacherjournal.core.database.entity.Group
import ru.jaltatec.teacherjournal.core.database.entity.Hour
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.database.entity.LessonTrouble
import ru.jaltatec.teacherjournal.core.database.entity.ReportingPeriod
import ru.jaltatec.teacherjournal.core.database.entity.Subject
import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.ui.important.data.IndicatorItem

class LessonFullGetResolverWithNextLessonWorks : DefaultGetResolver<Lesson>() {
    /**
     * Every column is checked with isNull before it is read, so SQL NULL becomes Kotlin null
     * rather than whatever the cursor getter would return for NULL. The id, subject_id, group_id
     * and period_id values read here also decide which follow-up lookups run at the end.
     */
    override fun mapFromCursor(db: StorIOSQLite, cursor: Cursor): Lesson {
        val id = if (!cursor.isNull(cursor.getColumnIndex("id")))
            cursor.getLong(cursor.getColumnIndex("id"))
        else null

        val subjectId = if (!cursor.isNull(cursor.getColumnIndex("subject_id")))
            cursor.getLong(cursor.getColumnIndex("subject_id"))
        else null

        val groupId = if (!cursor.isNull(cursor.getColumnIndex("group_id")))
            cursor.getLong(cursor.getColumnIndex("group_id"))
        else null

        val periodId = if (!cursor.isNull(cursor.getColumnIndex("period_id")))
            cursor.getLong(cursor.getColumnIndex("period_id"))
        else null

        val date = if (!cursor.isNull(cursor.getColumnIndex("date")))
            cursor.getLong(cursor.getColumnIndex("date"))
        else null

        // status has no null check, so whatever getString returns for this column is passed
        // straight to Lesson.
        val status = cursor.getString(cursor.getColumnIndex("status"))

        val number = if (!cursor.isNull(cursor.getColumnIndex("number")))
            cursor.getInt(cursor.getColumnIndex("number"))
        else null

        val startHour = if (!cursor.isNull(cursor.getColumnIndex("start_hour")))
            cursor.getString(cursor.getColumnIndex("start_hour"))
        else null

        val startMinute =
            if (!cursor.isNull(cursor.getColumnIndex("start_minute")))
                cursor.getString(cursor.getColumnIndex("start_minute"))
            else null

        val endHour = if (!cursor.isNull(cursor.getColumnIndex("end_hour")))
            cursor.getString(cursor.getColumnIndex("end_hour"))
        else null

        val endMinute = if (!cursor.isNull(cursor.getColumnIndex("end_minute")))
            cursor.getString(cursor.getColumnIndex("end_minute"))
        else null

        // Only a stored 1 gives true, so 0 or 2 both give false. A NULL column stays null, which
        // keeps "unknown" apart from "not held".
        val lessonHeld =
            if (!cursor.isNull(cursor.getColumnIndex("lesson_held")))
                cursor.getInt(cursor.getColumnIndex("lesson_held")) == 1
            else null

        val theme = if (!cursor.isNull(cursor.getColumnIndex("theme")))
            cursor.getString(cursor.getColumnIndex("theme"))
        else null

        val place = if (!cursor.isNull(cursor.getColumnIndex("place")))
            cursor.getString(cursor.getColumnIndex("place"))
        else null

        val startTime = if (!cursor.isNull(cursor.getColumnIndex("start_time")))
            cursor.getLong(cursor.getColumnIndex("start_time"))
        else null

        val endTime = if (!cursor.isNull(cursor.getColumnIndex("end_time")))
            cursor.getLong(cursor.getColumnIndex("end_time"))
        else null

        val description = if (!cursor.isNull(cursor.getColumnIndex("description")))
            cursor.getString(cursor.getColumnIndex("description"))
        else null

        val permissions = if (!cursor.isNull(cursor.getColumnIndex("permissions")))
            cursor.getString(cursor.getColumnIndex("permissions"))
        else null

        // The default here is the reverse of the other columns: a NULL _synchronized column counts
        // as synchronized (true), while a stored 0 gives false.
        val isSynchronized =
            if (!cursor.isNull(cursor.getColumnIndex("_synchronized"))) cursor.getInt(
                cursor.getColumnIndex("_synchronized")
            ) == 1
            else true
        val schoolId = if (!cursor.isNull(cursor.getColumnIndex("school_id")))
            cursor.getLong(cursor.getColumnIndex("school_id"))
        else null

        val teacherPersonId =
            if (!cursor.isNull(cursor.getColumnIndex("teacher_person_id")))
                cursor.getLong(cursor.getColumnIndex("teacher_person_id"))
            else null
        // Attachments are fetched before the Lesson exists. The local name shadows the Lesson
        // property, which is why the run block below must assign through this.attachments.
        val attachments = id?.let { getAttachments(db, it) }

        val lesson = Lesson(
            id = id,
            subjectId = subjectId,
            groupId = groupId,
            periodId = periodId,
            date = date,
            status = status,
            number = number,
            permissions = permissions,
            place = place,
            theme = theme,
            lessonHeld = lessonHeld,
            isSynchronized = isSynchronized,
            schoolId = schoolId,
            startTime = startTime,
            endTime = endTime,
            description = description,
            teacherPersonId = teacherPersonId,
        )


        return lesson.run {
            // An Hour is always created, even when all four time parts are null.
            hours = Hour(startHour, startMinute, endHour, endMinute)
            subject = subjectId?.let { getSubject(subjectId, db) }
            group = groupId?.let { getGroup(groupId, db) }
            reportingPeriod = periodId?.let { getReportingPeriod(periodId, db) }
            // Holds the works of the next matching lesson, not this lesson's works. It is null
            // when id is null or when no later lesson matches.
            works = id?.let { getNextLessonWorks(this, db) }
            // Runs two trouble queries over the whole table for every row mapped, then narrows the
            // results to this lesson.
            troubleIndicator = id?.let { getTroubleIndicator(it, db) }
            this.attachments = attachments
            this
        }
    }

    // Works of the next lesson (by date) with the same group, period and subject
    private fun getNextLessonWorks(lesson: Lesson, db: StorIOSQLite): List<Work>? {
        // Picks the earliest lesson dated strictly after this one that has the same group, period
        // and subject. For example, if matching lessons fall on days 10, 12 and 15 and this lesson
        // is on day 12, it picks day 15. It is mapped with LessonGetResolver, which does not look
        // up next-lesson works itself, so this lookup does not chain further.
        val nextLesson = db.get()
            .`object`(Lesson::class.java)
            .withQuery(
                Query.builder()
                    .table("lessons")
                    .where("date > ? AND group_id = ? AND  period_id = ? AND subject_id = ?")
                    .whereArgs(lesson.date, lesson.groupId, lesson.periodId, lesson.subjectId)
                    .orderBy("date")
                    .limit(1)
                    .build()
            )
            .withGetResolver(LessonGetResolver())
            .prepare()
            .executeAsBlocking()

        // With no later lesson the method returns null rather than an empty list. Otherwise it
        // returns that lesson's works ordered by id, which may be empty.
        return nextLesson?.let {
            db.get()
                .listOfObjects(Work::class.java)
                .withQuery(
                    Query.builder()
                        .table("works")
                        .where("lesson_id = ?")
                        .whereArgs(nextLesson.id)
                        .orderBy("id")
                        .build()
                )
                .prepare()
                .executeAsBlocking()
        }
    }

    /**
     * Looks up a single row by id. When no row matches, the result is null and reportingPeriod
     * stays null.
     */
    private fun getReportingPeriod(periodId: Long, db: StorIOSQLite): ReportingPeriod? {
        return db.get()
            .`object`(ReportingPeriod::class.java)
            .withQuery(
                Query.builder()
                    .table("reporting_period")
                    .where("id = ?")
                    .whereArgs(periodId)
                    .build()
            )
            .prepare()
            .executeAsBlocking()
    }

    /**
     * Looks up a single row by id. When no row matches, the result is null and group stays null.
     */
    private fun getGroup(groupId: Long, db: StorIOSQLite): Group? {
        return db.get()
            .`object`(Group::class.java)
            .withQuery(
                Query.builder()
                    .table("groups")
                    .where("id = ?")
                    .whereArgs(groupId)
                    .build()
            )
            .prepare()
            .executeAsBlocking()
    }

    /**
     * Looks up a single row by id. When no row matches, the result is null and subject stays null.
     */
    private fun getSubject(subjectId: Long, db: StorIOSQLite): Subject? {
        return db.get()
            .`object`(Subject::class.java)
            .withQuery(
                Query.builder()
                    .table("subjects")
                    .where("id = ?")
                    .whereArgs(subjectId)
                    .build()
            )
            .prepare()
            .executeAsBlocking()
    }


    /**
     * Both raw queries return matches for all lessons, and the filter keeps only rows whose
     * lessonId equals the argument. A list can be empty, or null if the query returns null. The
     * two lists reach IndicatorItem in homework-then-mark order.
     */
    private fun getTroubleIndicator(lessonId: Long, db: StorIOSQLite): IndicatorItem {
        val notExistHomeWork = getLessonTroublesWithoutHomeworks(db).executeAsBlocking()
            ?.filter { it.lessonId == lessonId }
        val notExistMark = getLessonTroublesWithoutMarks(db).executeAsBlocking()
            ?.filter { it.lessonId == lessonId }

        return IndicatorItem(notExistHomeWork, notExistMark)
    }

    /**
     * Keeps NoHomeWork troubles only while the lesson has no work with work_type Homework, so such
     * a trouble drops out once a homework work row exists for that lesson. The query is returned
     * prepared but not executed, so the caller decides when it runs.
     */
    private fun getLessonTroublesWithoutHomeworks(db: StorIOSQLite): PreparedGetListOfObjects<LessonTrouble> {
        return db.get()
            .listOfObjects(LessonTrouble::class.java)
            .withQuery(
                RawQuery.builder()
                    .query(
                        " SELECT lesson_troubles.* " +
                                "FROM lesson_troubles WHERE NOT EXISTS " +
                                " (SELECT 1 FROM works w WHERE w.lesson_id = lesson_troubles.lesson_id AND " +
                                " w.work_type = \"Homework\") AND " +
                                " reason = \"NoHomeWork\""
                    )
                    .build()
            ).prepare()
    }

    /**
     * Keeps NoMark troubles only while the lesson has no row in marks with type Mark. The query is
     * returned prepared but not executed, like the homework query.
     */
    private fun getLessonTroublesWithoutMarks(db: StorIOSQLite): PreparedGetListOfObjects<LessonTrouble> {
        return db.get()
            .listOfObjects(LessonTrouble::class.java)
            .withQuery(
                RawQuery.builder()
                    .query(
                        " SELECT lesson_troubles.* " +
                                "FROM lesson_troubles WHERE NOT EXISTS " +
                                " (SELECT 1 FROM marks m " +
                                "WHERE m.lesson_id = lesson_troubles.lesson_id AND " +
                                " m.type = \"Mark\" ) AND " +
                                " reason = \"NoMark\""
                    )
                    .build()
            ).prepare()
    }

    /**
     * Returns every attachment row with this lesson_id. No orderBy is given, so the order is
     * whatever the database returns.
     */
    private fun getAttachments(db: StorIOSQLite, lessonId: Long): List<AttachmentLesson>? {
        return db.get()
            .listOfObjects(AttachmentLesson::class.java)
            .withQuery(
                Query.builder()
                    .table("attachments_lesson")
                    .where("lesson_id = ?")
                    .whereArgs(lessonId)
                    .build()
            )
            .prepare()
            .executeAsBlocking()
    }

}

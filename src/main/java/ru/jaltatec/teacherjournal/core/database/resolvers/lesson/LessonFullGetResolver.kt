/*
 * Turns one cursor row into a fully populated Lesson and then loads its related records with
 * further blocking queries on the same StorIOSQLite. Scalar columns are read by name, each with
 * its own null check, so a NULL column gives null in the Lesson, except _synchronized. The row's
 * keys drive the lookups: subject_id, group_id and period_id each fetch one object, and id fetches
 * works, attachments and a trouble indicator. Each lookup is skipped when its key is null, so one
 * row can cost up to seven extra queries.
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

/**
 * mapFromCursor maps only the row the cursor is currently on and never moves the cursor itself.
 */
class LessonFullGetResolver : DefaultGetResolver<Lesson>() {
    override fun mapFromCursor(db: StorIOSQLite, cursor: Cursor): Lesson {
        // subject_id, group_id and period_id are kept as nullable keys because they decide below
        // whether the subject, group and reporting period are fetched at all.
        val subjectId =
                if (cursor.isNull(cursor.getColumnIndex("subject_id"))) null
                else cursor.getLong(cursor.getColumnIndex("subject_id"))
        val groupId =
                if (cursor.isNull(cursor.getColumnIndex("group_id"))) null
                else cursor.getLong(cursor.getColumnIndex("group_id"))
        val periodId =
            if (cursor.isNull(cursor.getColumnIndex("period_id"))) null
            else cursor.getLong(cursor.getColumnIndex("period_id"))
        val lessonDate =
                if (cursor.isNull(cursor.getColumnIndex("date"))) null
                else cursor.getLong(cursor.getColumnIndex("date"))
        val status = cursor.getString(cursor.getColumnIndex("status"))
        val number =
                if (cursor.isNull(cursor.getColumnIndex("number"))) null
                else cursor.getInt(cursor.getColumnIndex("number"))
        val startHour =
                if (cursor.isNull(cursor.getColumnIndex("start_hour"))) null
                else cursor.getString(cursor.getColumnIndex("start_hour"))
        val startMinute =
                if (cursor.isNull(cursor.getColumnIndex("start_minute"))) null
                else cursor.getString(cursor.getColumnIndex("start_minute"))
        val endHour =
                if (cursor.isNull(cursor.getColumnIndex("end_hour"))) null
                else cursor.getString(cursor.getColumnIndex("end_hour"))
        val endMinute =
                if (cursor.isNull(cursor.getColumnIndex("end_minute"))) null
                else cursor.getString(cursor.getColumnIndex("end_minute"))
        // NULL gives null, 1 gives true, and any other stored integer, such as 0 or 2, gives
        // false.
        val lessonHeld =
                if (cursor.isNull(cursor.getColumnIndex("lesson_held"))) null
                else cursor.getInt(cursor.getColumnIndex("lesson_held")) == 1
        val theme =
                if (cursor.isNull(cursor.getColumnIndex("theme"))) null
                else cursor.getString(cursor.getColumnIndex("theme"))
        val place =
                if (cursor.isNull(cursor.getColumnIndex("place"))) null
                else cursor.getString(cursor.getColumnIndex("place"))
        val timeStart =
                if (cursor.isNull(cursor.getColumnIndex("start_time"))) null
                else cursor.getLong(cursor.getColumnIndex("start_time"))
        val timeEnd =
                if (cursor.isNull(cursor.getColumnIndex("end_time"))) null
                else cursor.getLong(cursor.getColumnIndex("end_time"))
        val description =
                if (cursor.isNull(cursor.getColumnIndex("description"))) null
                else cursor.getString(cursor.getColumnIndex("description"))
        val permissions =
                if (cursor.isNull(cursor.getColumnIndex("permissions"))) null
                else cursor.getString(cursor.getColumnIndex("permissions"))
        // Unlike the other columns, a NULL here is read as true, so a row without this flag counts
        // as synchronized.
        val synchronized =
                if (cursor.isNull(cursor.getColumnIndex("_synchronized"))) true
                else cursor.getInt(cursor.getColumnIndex("_synchronized")) == 1
        val schoolId =
                if (cursor.isNull(cursor.getColumnIndex("school_id"))) null
                else cursor.getLong(cursor.getColumnIndex("school_id"))
        val teacherPersonId =
                if (cursor.isNull(cursor.getColumnIndex("teacher_person_id"))) null
                else cursor.getLong(cursor.getColumnIndex("teacher_person_id"))
        val id =
            if (cursor.isNull(cursor.getColumnIndex("id"))) null
            else cursor.getLong(cursor.getColumnIndex("id"))
        // Attachments are loaded only for a row with an id; a null id leaves attachments null
        // rather than an empty list.
        val attachments =
                if (id != null) getAttachments(db, id)
                else null


        // The first sixteen arguments are positional and must stay in the Lesson constructor's
        // order; only teacherPersonId is passed by name.
        return Lesson(
                id,
                subjectId,
                description,
                timeStart,
                timeEnd,
                groupId,
                periodId,
                lessonDate,
                status,
                number,
                permissions,
                place,
                theme,
                lessonHeld,
                synchronized,
                schoolId,
                teacherPersonId = teacherPersonId
        ).also {
            // Hour is always set, even when all four time parts are null.
            it.hours = Hour(startHour, startMinute, endHour, endMinute)
            // Each related record is looked up only when its key is non-null; a key with no
            // matching row gives null from the single-object queries.
            it.subject = subjectId?.let { subjectId -> getSubject(subjectId, db) }
            it.group = groupId?.let { groupId -> getGroup(groupId, db) }
            // Works, like the trouble indicator below, depend on the lesson id, so a row without
            // an id gets null for both.
            it.works = id?.let { id -> getWorks(id, db) }
            it.reportingPeriod = periodId?.let { periodId -> getReportingPeriod(periodId, db) }
            it.troubleIndicator = id?.let { id -> getTroubleIndicator(id, db) }
            it.attachments = attachments
        }

    }

    /**
     * The lesson's works come back sorted by id ascending, and a lesson with no works gives an
     * empty list.
     */
    private fun getWorks(lessonId: Long, db: StorIOSQLite): List<Work>? {
        return db.get()
                .listOfObjects(Work::class.java)
                .withQuery(
                        Query.builder()
                                .table("works")
                                .where("lesson_id = ?")
                                .whereArgs(lessonId)
                                .orderBy("id")
                                .build()
                )
                .prepare()
                .executeAsBlocking()
    }

    /**
     * This is a single-object lookup by the id column, and the nullable result stays null when no
     * reporting period matches; getGroup and getSubject follow the same pattern.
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
     * Both queries read the matching troubles of every lesson, and the list is filtered here to
     * this lesson. For example, troubles for lessons 3 and 5 leave only lesson 5's when id is 5. A
     * null list from a query stays null in the IndicatorItem because of the safe call.
     */
    private fun getTroubleIndicator(id: Long, db: StorIOSQLite): IndicatorItem {
        val trbWithoutHw = getLessonTroublesWithoutHomeworks(db)
                .executeAsBlocking()
                ?.filter { it.lessonId == id }
        val trbWithoutMarks = getLessonTroublesWithoutMarks(db)
                .executeAsBlocking()
                ?.filter { it.lessonId == id }
        return IndicatorItem(
                trbWithoutHw,
                trbWithoutMarks
        )

    }
    /**
     * Selects NoHomeWork troubles whose lesson has no work of type Homework, so a trouble drops
     * out as soon as such a work exists; the query is only prepared here and is run by the caller.
     */
    private fun getLessonTroublesWithoutHomeworks(db: StorIOSQLite): PreparedGetListOfObjects<LessonTrouble> {
        return db.get()
                .listOfObjects(LessonTrouble::class.java)
                .withQuery(
                        RawQuery.builder()
                                .query(
                                        " SELECT lesson_troubles.* " +
                                                "FROM lesson_troubles " +
                                                "WHERE NOT EXISTS " +
                                                        " (SELECT 1 " +
                                                        "FROM works w " +
                                                        "WHERE w.lesson_id = lesson_troubles.lesson_id AND " +
                                                        " w.work_type = " +
                                                                "\"Homework\") AND " +
                                                " reason = " +
                                                        "\"NoHomeWork\"")
                                .build())
                .prepare()
    }
    /**
     * Uses the same shape for marks: NoMark troubles whose lesson has no mark of type Mark, so
     * marks of any other type do not clear the trouble.
     */
    private fun getLessonTroublesWithoutMarks(db: StorIOSQLite): PreparedGetListOfObjects<LessonTrouble> {
        return db.get()
                .listOfObjects(LessonTrouble::class.java)
                .withQuery(
                        RawQuery.builder()
                                .query(
                                        " SELECT lesson_troubles.* " +
                                                "FROM lesson_troubles " +
                                                "WHERE NOT EXISTS " +
                                                        " (SELECT 1 " +
                                                        "FROM marks m " +
                                                        "WHERE m.lesson_id = lesson_troubles.lesson_id AND " +
                                                        " m.type = " +
                                                                "\"Mark\" ) AND " +
                                                " reason = " +
                                                        "\"NoMark\"")
                                .build())
                .prepare()
    }

    /**
     * Returns the lesson's rows from attachments_lesson in no set order, or an empty list when
     * none exist.
     */
    private fun getAttachments(
        db: StorIOSQLite,
        id: Long
    ): List<AttachmentLesson>? {
        return db.get()
            .listOfObjects(AttachmentLesson::class.java)
            .withQuery(
                Query
                    .builder()
                    .table("attachments_lesson")
                    .where("lesson_id = ?")
                    .whereArgs(id)
                    .build()
            )
            .prepare()
            .executeAsBlocking()
    }
}

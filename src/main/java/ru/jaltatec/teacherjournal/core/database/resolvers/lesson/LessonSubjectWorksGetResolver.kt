/*
 * Turns each lesson row of a StorIO get into a LessonSubjectWorks. It reads the row's plain
 * columns, then runs further blocking queries on the same StorIOSQLite for that row: one for the
 * lesson's journal works, one for its subject and two for trouble records. mapFromCursor is the
 * only entry point, and it calls the private helpers in the order works, subject, troubles. The
 * trouble queries read every matching trouble in the table and pick out this lesson in Kotlin, so
 * each mapped row repeats the same two table-wide reads.
 */
package ru.jaltatec.teacherjournal.core.database.resolvers.lesson

import android.database.Cursor

import com.pushtorefresh.storio3.sqlite.StorIOSQLite
import com.pushtorefresh.storio3.sqlite.operations.get.DefaultGetResolver
import com.pushtorefresh.storio3.sqlite.operations.get.PreparedGetListOfObjects
import com.pushtorefresh.storio3.sqlite.queries.Query
import com.pushtorefresh.storio3.sqlite.queries.RawQuery

import ru.jaltatec.teacherjournal.core.database.customObjects.LessonSubjectWorks
import ru.jaltatec.teacherjournal.core.database.entity.LessonTrouble
import ru.jaltatec.teacherjournal.core.database.entity.Subject
import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.ui.important.data.IndicatorItem

class LessonSubjectWorksGetResolver : DefaultGetResolver<LessonSubjectWorks>() {

    override fun mapFromCursor(db: StorIOSQLite, cursor: Cursor): LessonSubjectWorks {
        // All eight columns are read with non-null getters, so the query feeding this resolver
        // must supply each of them, and a NULL is never turned into a Kotlin null here.
        val id = cursor.getLong(cursor.getColumnIndex("id"))
        val number = cursor.getInt(cursor.getColumnIndex("number"))
        val date = cursor.getLong(cursor.getColumnIndex("date"))
        val permissions = cursor.getString(cursor.getColumnIndex("permissions"))
        val groupId = cursor.getLong(cursor.getColumnIndex("group_id"))
        val periodId = cursor.getLong(cursor.getColumnIndex("period_id"))
        val schoolId = cursor.getLong(cursor.getColumnIndex("school_id"))
        val subjectId = cursor.getLong(cursor.getColumnIndex("subject_id"))

        val lessonWorks = getLessonWorks(id, db)
        val lessonSubject = getLessonSubject(subjectId, db)
        val lessonTroubles = getTroubleIndicator(id, db)

        return LessonSubjectWorks(id, number, date, permissions, lessonWorks, groupId, periodId, lessonSubject, schoolId, lessonTroubles)
    }


    /**
     * Looks up the single subjects row whose id matches; the result is typed nullable, so a
     * missing subject can come back as null.
     */
    private fun getLessonSubject(subjectId: Long, db: StorIOSQLite): Subject? {
        return db.get().`object`(Subject::class.java)
            .withQuery(
                Query.builder()
                    .table("subjects")
                    .where("id = $subjectId")
                    .build()
            )
            .prepare()
            .executeAsBlocking()
    }

    /**
     * Keeps only this lesson's works that have at least one row in cells, a grades_limit above
     * zero and visible_in_journal equal to 1, sorted by id. For example, a visible work with
     * grades_limit 5 but no cells is left out.
     */
    private fun getLessonWorks(lessonId: Long, db: StorIOSQLite): List<Work>? {
        val resultWorks = db.get().listOfObjects(Work::class.java)
            .withQuery(
                RawQuery.builder()
                    .query(
                        "SELECT * FROM works w WHERE EXISTS (SELECT 1 FROM cells c WHERE c.work_id = w.id ) AND grades_limit > 0 AND visible_in_journal = 1 AND lesson_id = " +
                            lessonId + " ORDER BY  id"
                    )
                    .build()
            )
            .prepare()
            .executeAsBlocking()


        return resultWorks
    }

    /**
     * Both trouble lists come from table-wide queries and are narrowed here to rows whose lessonId
     * equals this lesson; if a query yields null, that list stays null in the indicator.
     */
    private fun getTroubleIndicator(lessonId: Long, db: StorIOSQLite): IndicatorItem {
        val troublesWithoutHomeworks =
            getLessonTroublesWithoutHomeworks(db).executeAsBlocking()
                ?.filter { it.lessonId != null && it.lessonId == lessonId }
        val troublesWithoutMarks = getLessonTroublesWithoutMarks(db).executeAsBlocking()
            ?.filter { it.lessonId != null && it.lessonId == lessonId }

        return IndicatorItem(troublesWithoutHomeworks, troublesWithoutMarks)
    }

    /**
     * Selects troubles with reason NoHomeWork whose lesson has no work of type Homework, so such a
     * trouble drops out once a Homework work exists. The query is only prepared here and runs when
     * the caller executes it.
     */
    private fun getLessonTroublesWithoutHomeworks(db: StorIOSQLite): PreparedGetListOfObjects<LessonTrouble> {
        return db.get().listOfObjects(LessonTrouble::class.java)
            .withQuery(
                RawQuery.builder().query(" SELECT lesson_troubles.* FROM lesson_troubles WHERE NOT EXISTS  (SELECT 1 FROM works w WHERE w.lesson_id = lesson_troubles.lesson_id AND  w.work_type = \"Homework\") AND  reason = \"NoHomeWork\"").build()
            ).prepare()
    }

    /**
     * Same shape for reason NoMark: a trouble is kept only while marks holds no row of type Mark
     * for its lesson.
     */
    private fun getLessonTroublesWithoutMarks(db: StorIOSQLite): PreparedGetListOfObjects<LessonTrouble> {
        return db.get().listOfObjects(LessonTrouble::class.java)
            .withQuery(
                RawQuery.builder().query(" SELECT lesson_troubles.* FROM lesson_troubles WHERE NOT EXISTS  (SELECT 1 FROM marks m WHERE m.lesson_id = lesson_troubles.lesson_id AND  m.type = \"Mark\" ) AND  reason = \"NoMark\"").build()
            ).prepare()
    }

}

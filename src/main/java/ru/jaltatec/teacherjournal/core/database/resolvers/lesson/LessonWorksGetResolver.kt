/*
 * Maps each lesson row into a LessonWorks that holds the row's ids, date and permissions, the
 * lesson's journal works and a trouble indicator. The works and the indicator are each loaded by
 * further blocking queries on the same StorIOSQLite. The works are fetched before the object is
 * built and passed in, while the indicator is computed afterwards and set on the built object. The
 * trouble lists come from table-wide queries that are filtered by lesson id in Kotlin.
 */
package ru.jaltatec.teacherjournal.core.database.resolvers.lesson

import android.database.Cursor

import com.pushtorefresh.storio3.sqlite.StorIOSQLite
import com.pushtorefresh.storio3.sqlite.operations.get.DefaultGetResolver
import com.pushtorefresh.storio3.sqlite.operations.get.PreparedGetListOfObjects
import com.pushtorefresh.storio3.sqlite.queries.RawQuery

import ru.jaltatec.teacherjournal.core.database.customObjects.LessonWorks
import ru.jaltatec.teacherjournal.core.database.entity.LessonTrouble
import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.ui.important.data.IndicatorItem

class LessonWorksGetResolver : DefaultGetResolver<LessonWorks>() {

    override fun mapFromCursor(db: StorIOSQLite, cursor: Cursor): LessonWorks {
        // All seven columns are read with non-null getters, so the query feeding this resolver
        // must include each of them.
        val id = cursor.getLong(cursor.getColumnIndex("id"))
        val date = cursor.getLong(cursor.getColumnIndex("date"))
        val permissions = cursor.getString(cursor.getColumnIndex("permissions"))
        val groupId = cursor.getLong(cursor.getColumnIndex("group_id"))
        val periodId = cursor.getLong(cursor.getColumnIndex("period_id"))
        val subjectId = cursor.getLong(cursor.getColumnIndex("subject_id"))
        val schoolId = cursor.getLong(cursor.getColumnIndex("school_id"))

        val lessonWorks = getLessonWorks(id, db)

        return LessonWorks(
            id,
            date,
            permissions,
            lessonWorks,
            groupId,
            periodId,
            subjectId,
            schoolId
        ).also {
            it.indicator = getTroubleIndicator(id, db)
        }
    }


    /**
     * Returns only works that have at least one cells row, grades_limit above 0 and
     * visible_in_journal equal to 1, ordered by id.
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
     * Runs both trouble queries and keeps only rows for this lessonId; a null result list is
     * passed on as null.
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
     * NoHomeWork troubles are returned only while no Homework work exists for their lesson.
     */
    private fun getLessonTroublesWithoutHomeworks(db: StorIOSQLite): PreparedGetListOfObjects<LessonTrouble> {
        return db.get().listOfObjects(LessonTrouble::class.java)
            .withQuery(
                RawQuery.builder().query(" SELECT lesson_troubles.* FROM lesson_troubles WHERE NOT EXISTS  (SELECT 1 FROM works w WHERE w.lesson_id = lesson_troubles.lesson_id AND  w.work_type = \"Homework\") AND  reason = \"NoHomeWork\"").build()
            ).prepare()
    }

    /**
     * NoMark troubles are returned only while no mark of type Mark exists for their lesson.
     */
    private fun getLessonTroublesWithoutMarks(db: StorIOSQLite): PreparedGetListOfObjects<LessonTrouble> {
        return db.get().listOfObjects(LessonTrouble::class.java)
            .withQuery(
                RawQuery.builder().query(" SELECT lesson_troubles.* FROM lesson_troubles WHERE NOT EXISTS  (SELECT 1 FROM marks m WHERE m.lesson_id = lesson_troubles.lesson_id AND  m.type = \"Mark\" ) AND  reason = \"NoMark\"").build()
            ).prepare()
    }
}

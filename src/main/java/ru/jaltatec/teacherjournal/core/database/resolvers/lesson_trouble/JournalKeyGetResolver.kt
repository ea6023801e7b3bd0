/*
 * Builds JournalKey objects from cursor rows and, where a row has both a group and a subject,
 * attaches an IndicatorItem listing lesson troubles that still lack homework or marks.
 * mapFromCursor reads the key columns first and then calls getTroubleIndicator, which runs two raw
 * queries on the same StorIOSQLite instance. It blocks on both queries. So each mapped row costs
 * two extra queries, each run on the calling thread.
 */
package ru.jaltatec.teacherjournal.core.database.resolvers.lesson_trouble

import android.database.Cursor
import com.pushtorefresh.storio3.sqlite.StorIOSQLite
import com.pushtorefresh.storio3.sqlite.operations.get.DefaultGetResolver
import com.pushtorefresh.storio3.sqlite.operations.get.PreparedGetListOfObjects
import com.pushtorefresh.storio3.sqlite.queries.RawQuery
import ru.jaltatec.teacherjournal.core.database.entity.JournalKey
import ru.jaltatec.teacherjournal.core.database.entity.LessonTrouble
import ru.jaltatec.teacherjournal.ui.important.data.IndicatorItem

class JournalKeyGetResolver : DefaultGetResolver<JournalKey>() {
    /**
     * Nullable id columns are read with an isNull check because getLong would turn a SQL NULL into
     * 0, which cannot be told apart from a real id.
     */
    override fun mapFromCursor(storIOSQLite: StorIOSQLite, cursor: Cursor): JournalKey {
        val groupId = if (!cursor.isNull(cursor.getColumnIndex("group_id")))
            cursor.getLong(cursor.getColumnIndex("group_id")) else null
        val periodId = if (!cursor.isNull(cursor.getColumnIndex("period_id")))
            cursor.getLong(cursor.getColumnIndex("period_id")) else null
        val subjectId = if (!cursor.isNull(cursor.getColumnIndex("subject_id")))
            cursor.getLong(cursor.getColumnIndex("subject_id")) else null
        // The roles column is read without a null check and passed as the key's role.
        val roles = (cursor.getString(cursor.getColumnIndex("roles")))

        val journalKey = JournalKey(
            groupId = groupId,
            periodId = periodId,
            subjectId = subjectId,
            role = roles
        )

        // The indicator stays unset unless both ids are present, since the trouble filter needs
        // both to match.
        if (groupId != null && subjectId != null) {
            journalKey.indicator = getTroubleIndicator(groupId, subjectId, storIOSQLite)
        }
        return journalKey
    }

    /**
     * Both queries return troubles for every group and subject, so the lists are narrowed in
     * memory. For example, with groupId 5 and subjectId 7, only troubles whose groupId is 5 and
     * subjectId is 7 are kept in each list.
     */
    private fun getTroubleIndicator(groupId: Long, subjectId: Long, db: StorIOSQLite): IndicatorItem {
        // executeAsBlocking may yield null, in which case the safe call passes null to
        // IndicatorItem instead of an empty list.
        val woHomeworks = getLessonTroublesWithoutHomeworks(db)
            .executeAsBlocking()?.filter { it.groupId == groupId && it.subjectId == subjectId }
        val woMarks = getLessonTroublesWithoutMarks(db)
            .executeAsBlocking()?.filter { it.groupId == groupId && it.subjectId == subjectId }
        return IndicatorItem(woHomeworks, woMarks)
    }

    /**
     * Selects troubles with reason NoHomeWork whose lesson has no row in works with work_type
     * Homework. A lesson that has a homework work is therefore never reported here. Observing
     * lesson_troubles and works lets reactive callers re-run the query when either table changes.
     */
    private fun getLessonTroublesWithoutHomeworks(db: StorIOSQLite): PreparedGetListOfObjects<LessonTrouble> {
        return db.get()
            .listOfObjects(LessonTrouble::class.java)
            .withQuery(
                RawQuery.builder()
                    .query(
                        " SELECT lesson_troubles.* FROM lesson_troubles" +
                                " WHERE NOT EXISTS " +
                                " (SELECT 1 FROM works w" +
                                " WHERE w.lesson_id = lesson_troubles.lesson_id AND " +
                                " w.work_type = \"Homework\")" +
                                " AND " +
                                " reason = \"NoHomeWork\""
                    )
                    .observesTables("lesson_troubles", "works")
                    .build()
            )
            .prepare()
    }

    /**
     * Selects troubles with reason NoMark whose lesson has no row in marks with type Mark. Changes
     * to lesson_troubles, marks or mark_values notify observers of this query.
     */
    private fun getLessonTroublesWithoutMarks(db: StorIOSQLite): PreparedGetListOfObjects<LessonTrouble> {
        return db.get()
            .listOfObjects(LessonTrouble::class.java)
            .withQuery(
                RawQuery.builder()
                    .query(
                        " SELECT lesson_troubles.* FROM lesson_troubles" +
                                " WHERE NOT EXISTS " +
                                " (SELECT 1 FROM marks m" +
                                " WHERE m.lesson_id = lesson_troubles.lesson_id AND " +
                                " m.type = \"Mark\" )" +
                                " AND " +
                                " reason = \"NoMark\""
                    )
                    .observesTables("lesson_troubles", "marks", "mark_values")
                    .build()
            )
            .prepare()
    }
}

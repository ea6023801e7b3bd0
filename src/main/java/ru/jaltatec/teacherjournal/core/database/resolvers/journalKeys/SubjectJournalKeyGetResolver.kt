/*
 * Maps a teacher_journal_roles row to a SubjectJournalKey, which holds a JournalKey built from the
 * group, period, subject and roles, plus the Subject loaded by id. When both the group and subject
 * ids are present, it also holds a trouble indicator. The indicator gathers two kinds of lesson
 * troubles, missing homework and missing marks. Each kind is kept only while the lesson still
 * lacks the matching work or mark, and the result is then filtered in memory to this group and
 * subject. The group field of the result is always null here, and GroupJournalKeysGetResolver sets
 * subGroupName afterwards.
 */
package ru.jaltatec.teacherjournal.core.database.resolvers.journalKeys

import android.database.Cursor

import com.pushtorefresh.storio3.sqlite.StorIOSQLite
import com.pushtorefresh.storio3.sqlite.operations.get.DefaultGetResolver
import com.pushtorefresh.storio3.sqlite.queries.Query
import com.pushtorefresh.storio3.sqlite.queries.RawQuery

import ru.jaltatec.teacherjournal.core.database.customObjects.SubjectJournalKey
import ru.jaltatec.teacherjournal.core.database.entity.JournalKey
import ru.jaltatec.teacherjournal.core.database.entity.LessonTrouble
import ru.jaltatec.teacherjournal.core.database.entity.Subject
import ru.jaltatec.teacherjournal.ui.important.data.IndicatorItem

class SubjectJournalKeyGetResolver : DefaultGetResolver<SubjectJournalKey>() {
    /**
     * group_id, period_id and subject_id are nullable; the roles text becomes the key's teacher
     * role unchanged.
     */
    override fun mapFromCursor(db: StorIOSQLite, cursor: Cursor): SubjectJournalKey {
        val groupId =
            if (!cursor.isNull(cursor.getColumnIndex("group_id"))) cursor.getLong(
                cursor.getColumnIndex(
                    "group_id"
                )
            ) else null
        val periodId =
            if (!cursor.isNull(cursor.getColumnIndex("period_id"))) cursor.getLong(
                cursor.getColumnIndex(
                    "period_id"
                )
            ) else null
        val subjectId =
            if (!cursor.isNull(cursor.getColumnIndex("subject_id"))) cursor.getLong(
                cursor.getColumnIndex(
                    "subject_id"
                )
            ) else null
        val teacherRole = cursor.getString(cursor.getColumnIndex("roles"))

        val key = JournalKey(groupId, periodId, subjectId, teacherRole)
        val subject = if (subjectId != null) getSubject(db, subjectId) else null

        // Without both ids the indicator is left unset on the key.
        if (groupId != null && subjectId != null) {
            key.indicator = getTroubleIndicator(groupId, subjectId, db)
        }

        return SubjectJournalKey(subject, key, group = null)
    }

    /**
     * Both trouble queries load every qualifying row in lesson_troubles, not only this group's
     * rows, and the group and subject match is then applied in Kotlin.
     */
    private fun getTroubleIndicator(
        groupId: Long,
        subjectId: Long,
        db: StorIOSQLite
    ): IndicatorItem? {
        val getLessonTroublesQuery = getLessonTroublesWithoutHomeworks(db)
            .executeAsBlocking()

        // A trouble is kept only if both its groupId and its subjectId are non-null and equal the
        // arguments. Elvis binds tighter than &&, so a null on either side turns into false before
        // the two tests are combined.
        val filteredLessoTroublesQuery = getLessonTroublesQuery?.filter { lessonTrouble ->
            lessonTrouble.groupId?.let {
                it == groupId
            } ?: false && lessonTrouble.subjectId?.let {
                it == subjectId
            } ?: false
        }

        val getLessonTroublesWithoutMarksQuery =
            getLessonTroublesWithoutMarks(db)
                .executeAsBlocking()

        val filteredLessoTroublesMarksQuery = getLessonTroublesWithoutMarksQuery?.filter { lessonTrouble ->
            lessonTrouble.groupId?.let {
                it == groupId
            } ?: false && lessonTrouble.subjectId?.let {
                it == subjectId
            } ?: false
        }


        // IndicatorItem receives the homework troubles first, then the mark troubles, and either
        // list may be empty.
        return IndicatorItem(
            filteredLessoTroublesQuery,
            filteredLessoTroublesMarksQuery
        )
    }

    /**
     * A NoHomeWork trouble is returned only while its lesson has no work of type Homework; once
     * such a work exists, the row drops out. The query is returned prepared but not executed, and
     * observesTables lists the tables whose changes concern it.
     */
    private fun getLessonTroublesWithoutHomeworks(db: StorIOSQLite) =
        db.get().listOfObjects(LessonTrouble::class.java)
            .withQuery(
                RawQuery.builder().query(
                    " SELECT lesson_troubles.* " +
                            "FROM lesson_troubles " +
                            "WHERE NOT EXISTS  (SELECT 1 FROM works w " +
                            "WHERE w.lesson_id = lesson_troubles.lesson_id " +
                            "AND  w.work_type = \"Homework\") " +
                            "AND  reason = \"NoHomeWork\""
                )
                    .observesTables(
                        "lesson_troubles",
                        "works"
                    ).build()
            )

            .prepare()


    /**
     * The same pattern applies to NoMark: a trouble is returned only while no mark of type Mark
     * exists for its lesson.
     */
    private fun getLessonTroublesWithoutMarks(db: StorIOSQLite) =

        db.get().listOfObjects(LessonTrouble::class.java)
            .withQuery(
                RawQuery.builder().query(
                    " SELECT lesson_troubles.* " +
                            "FROM lesson_troubles " +
                            "WHERE NOT EXISTS  (SELECT 1 FROM marks m " +
                            "WHERE m.lesson_id = lesson_troubles.lesson_id " +
                            "AND  m.type = \"Mark\" ) " +
                            "AND  reason = \"NoMark\""
                )
                    .observesTables(
                        "lesson_troubles",
                        "marks",
                        "mark_values"
                    ).build()
            )

            .prepare()


    /**
     * Loads the subject by id with the resolver registered for Subject; the result is null when no
     * row matches.
     */
    private fun getSubject(db: StorIOSQLite, subjectId: Long): Subject? =
        db.get().`object`(Subject::class.java)
            .withQuery(
                Query.builder()
                    .table("subjects")
                    .where("id = ?")
                    .whereArgs(subjectId).build()
            )

            .prepare()
            .executeAsBlocking()
}

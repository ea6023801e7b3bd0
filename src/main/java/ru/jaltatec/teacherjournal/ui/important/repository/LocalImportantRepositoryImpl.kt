/*
 * Stores lesson troubles in SQLite through StorIO, scoped by school id. Replacing deletes a
 * school's rows and then inserts the new list, and the two reads are prepared raw queries that
 * watch their tables, so reactive subscribers are re-queried when those tables change.
 */
package ru.jaltatec.teacherjournal.ui.important.repository

import com.pushtorefresh.storio3.sqlite.StorIOSQLite
import com.pushtorefresh.storio3.sqlite.operations.delete.PreparedDeleteByQuery
import com.pushtorefresh.storio3.sqlite.operations.get.PreparedGetListOfObjects
import com.pushtorefresh.storio3.sqlite.operations.put.PreparedPutCollectionOfObjects
import com.pushtorefresh.storio3.sqlite.operations.put.PutResults
import com.pushtorefresh.storio3.sqlite.queries.DeleteQuery
import com.pushtorefresh.storio3.sqlite.queries.RawQuery

import io.reactivex.Single

import ru.jaltatec.teacherjournal.core.database.entity.LessonTrouble

class LocalImportantRepositoryImpl(val db: StorIOSQLite) : LocalImportantRepository {

    /**
     * Marks the current low-level transaction as successful so it commits when ended; it has
     * effect only inside a transaction the caller began.
     */
    override fun setTransactionSuccessful() {
        db.lowLevel().setTransactionSuccessful()
    }

    private fun clearTroubleLessons(schoolId: Long): PreparedDeleteByQuery =
            db.delete()
                    .byQuery(
                            DeleteQuery.builder()
                                    .table("lesson_troubles")
                                    .where("school_id = ? ")
                                    .whereArgs(schoolId)
                                    .build()
                    ).prepare()

    private fun storeTroubleLessons(troubleLessons: List<LessonTrouble>): PreparedPutCollectionOfObjects<LessonTrouble> =
            db.put().objects(troubleLessons)
                    .useTransaction(true)
                    .prepare()

    /**
     * flatMap starts the insert only after the delete succeeds; if the delete fails, the insert
     * never runs and the error reaches the subscriber.
     */
    override fun replaceTroubleLessons(schoolId: Long, troubleLessons: List<LessonTrouble>): Single<PutResults<LessonTrouble>> =
            clearTroubleLessons(schoolId).asRxSingle().flatMap({ storeTroubleLessons(troubleLessons).asRxSingle() })

    /**
     * Returns the school's troubles with reason NoHomeWork whose lesson has no work of type
     * Homework, so a trouble drops out once a homework is added.
     */
    override fun getLessonTroublesWithoutHomeWorks(schoolId: Long): PreparedGetListOfObjects<LessonTrouble?> =
            db.get().listOfObjects(LessonTrouble::class.java)
                    .withQuery(RawQuery.builder()
                            .query(" SELECT lesson_troubles.* FROM lesson_troubles WHERE NOT EXISTS  (SELECT 1 FROM works w WHERE w.lesson_id = lesson_troubles.lesson_id AND  w.work_type = \"Homework\") AND  reason = \"NoHomeWork\" AND lesson_troubles.school_id = $schoolId")
                            .observesTables("lesson_troubles", "works", "lessons")
                            .build())
                    .prepare()

    /**
     * Returns the school's NoMark troubles whose lesson has no mark of type Mark and is neither
     * held nor cancelled; the left join keeps troubles without a lessons row, and their null
     * columns pass both lesson checks.
     */
    override fun getLessonTroublesWithoutMarks(schoolId: Long): PreparedGetListOfObjects<LessonTrouble?> =
            db.get().listOfObjects(LessonTrouble::class.java)
                    .withQuery(RawQuery.builder()
                            .query(" SELECT lesson_troubles.* FROM lesson_troubles LEFT JOIN  lessons ON  lessons.id = lesson_troubles.lesson_id  WHERE NOT EXISTS  (SELECT 1 FROM marks m WHERE m.lesson_id = lesson_troubles.lesson_id AND  m.type = \"Mark\" ) AND  reason = \"NoMark\" AND lesson_troubles.school_id = $schoolId  AND (lessons.lesson_held IS NULL OR  lessons.lesson_held = 0)  AND (lessons.status IS NULL OR  (lessons.status <> 'Cancelled'  AND lessons.status <> 0)) ")
                            .observesTables("lesson_troubles", "marks", "mark_values", "lessons")
                            .build())
                    .prepare()
}

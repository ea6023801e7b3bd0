/*
 * Builds a Cell from one cursor row and then enriches it with follow-up blocking queries: the
 * marks for that work and person, then the work, then the work's lesson, whose date and number are
 * copied onto the cell. Each mapped row can issue up to three extra queries, all run synchronously
 * on the calling thread.
 */
package ru.jaltatec.teacherjournal.core.database.resolvers.cell

import android.database.Cursor

import com.pushtorefresh.storio3.sqlite.StorIOSQLite
import com.pushtorefresh.storio3.sqlite.operations.get.DefaultGetResolver
import com.pushtorefresh.storio3.sqlite.queries.Query

import ru.jaltatec.teacherjournal.core.database.entity.Cell
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.database.entity.Mark
import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.core.database.resolvers.mark.MarkGetResolver

class CellMarksGetResolver : DefaultGetResolver<Cell>() {

    /**
     * work_id and person_id are read as nullable by checking isNull first, while permissions is
     * taken as whatever string the column holds.
     */
    override fun mapFromCursor(db: StorIOSQLite, cursor: Cursor): Cell {
        val workId = if (!cursor.isNull(cursor.getColumnIndex("work_id"))) {
            cursor.getLong(cursor.getColumnIndex("work_id"))
        } else {
            null
        }
        val personId =
            if (!cursor.isNull(
                    cursor.getColumnIndex("person_id")
                )
            ) cursor.getLong(cursor.getColumnIndex("person_id")) else null
        val permission = cursor.getString(cursor.getColumnIndex("permissions"))

        val cell = Cell(workId, personId, permission)
        val cellMarks: List<Mark>? = getCellMarks(db, workId, personId)
        // The lesson lookup is chained: it runs only when work_id is non-null, a work row with
        // that id exists and the work has a lessonId; in every other case lessonDate and
        // lessonNumber stay null.
        val work = if (workId != null) getWork(workId, db) else null
        val lesson = work?.lessonId?.let { getLesson(it, db) }
        // Marks and lesson fields are set after construction because the Cell constructor takes
        // only the three values read from the row.
        cell.apply {
            this.marks = cellMarks
            this.lessonDate = lesson?.date
            this.lessonNumber = lesson?.number
        }
        return cell
    }

    /**
     * Returns the marks rows matching both the work id and the person id, mapped by
     * MarkGetResolver.
     */
    private fun getCellMarks(db: StorIOSQLite, workId: Long?, personId: Long?): List<Mark>? =
        db.get().listOfObjects(Mark::class.java)
            .withQuery(
                Query.builder()
                    .table("marks")
                    .columns("id", "*")
                    .where(
                        "work_id = ? " +
                                "AND person_id = ? "
                    )
                    .whereArgs(workId, personId).build()
            )
            .withGetResolver(MarkGetResolver())
            .prepare()
            .executeAsBlocking()


    /**
     * Looks up the work by primary key with the resolver registered for Work; the result is null
     * when no row has that id.
     */
    private fun getWork(workId: Long, db: StorIOSQLite): Work? =
        db.get().`object`(Work::class.java)
            .withQuery(Query.builder().table("works").where("id = $workId").build())
            .prepare()
            .executeAsBlocking()


    /**
     * Looks up the lesson by primary key in the same way; the result is null when no lesson row
     * matches.
     */
    private fun getLesson(lessonId: Long, db: StorIOSQLite): Lesson? =
        db.get().`object`(Lesson::class.java)
            .withQuery(Query.builder().table("lessons").where("id = $lessonId").build())
            .prepare()
            .executeAsBlocking()
}

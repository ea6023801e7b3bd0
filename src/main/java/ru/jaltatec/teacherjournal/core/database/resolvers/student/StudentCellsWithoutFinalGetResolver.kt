/*
 * Builds a StudentCells object for one student row. It selects cells by a lesson date range
 * instead of a period id, and it leaves out both lesson-less works and the average mark. Each
 * mapped row triggers two blocking queries on the StorIOSQLite it is given: one for lesson-bound
 * cells, mapped through CellMarksGetResolver, and one for entry points. The outer cursor must
 * supply periodStart and periodEnd columns along with id, the name fields, date_finish and
 * group_id.
 */
package ru.jaltatec.teacherjournal.core.database.resolvers.student

import android.database.Cursor
import com.pushtorefresh.storio3.sqlite.StorIOSQLite
import com.pushtorefresh.storio3.sqlite.operations.get.DefaultGetResolver
import com.pushtorefresh.storio3.sqlite.queries.Query
import com.pushtorefresh.storio3.sqlite.queries.RawQuery
import ru.jaltatec.teacherjournal.core.database.customObjects.StudentCells
import ru.jaltatec.teacherjournal.core.database.entity.Cell
import ru.jaltatec.teacherjournal.core.database.entity.UserEntryPoint
import ru.jaltatec.teacherjournal.core.database.resolvers.cell.CellMarksGetResolver

class StudentCellsWithoutFinalGetResolver : DefaultGetResolver<StudentCells>() {
  
    override fun mapFromCursor(db: StorIOSQLite, cursor: Cursor): StudentCells {
        val id = cursor.getLong(cursor.getColumnIndex("id"))
        val firstName = cursor.getString(cursor.getColumnIndex("first_name"))
        val middleName = cursor.getString(cursor.getColumnIndex("middle_name"))
        val lastName = cursor.getString(cursor.getColumnIndex("last_name"))
        val dateFinish = cursor.getLong(cursor.getColumnIndex("date_finish"))
        val groupId = cursor.getLong(cursor.getColumnIndex("group_id"))
        val periodStart = cursor.getLong(cursor.getColumnIndex("periodStart"))
        val periodEnd = cursor.getLong(cursor.getColumnIndex("periodEnd"))

        val studentCells = getStudentCells(db, id, groupId, periodStart, periodEnd)
        val studentEntryPoints = getStudentEntryPoints(id, db)

        // No average mark is read from the row, so null is passed in its place. The cell list is
        // whatever the single cell query returns, null included.
        return StudentCells(id, firstName, middleName, lastName, dateFinish, null, studentCells, studentEntryPoints)
    }

    /**
     * Unlike the period-based resolver, this query has no subject filter, so cells from every
     * subject of the group are returned. The date range is inclusive at both ends: with
     * periodStart 100 and periodEnd 200, lessons dated 100 and 200 are included and one dated 201
     * is not. Cancelled lessons, hidden works and works with a zero grades_limit are excluded.
     * Lessons on the same date are ordered by lesson number, then by work id.
     */
    private fun getStudentCells(db: StorIOSQLite, personId: Long, groupId: Long, periodStart: Long, periodEnd: Long): List<Cell>? {
        return db.get()
                .listOfObjects(Cell::class.java)
                .withQuery(RawQuery.builder()
                        .query("SELECT cells.* ,works.id" +
                                " FROM works" +
                                " JOIN cells" +
                                "  ON works.id =  cells.work_id " +
                                " INNER JOIN lessons" +
                                "  ON works.lesson_id =  lessons.id" +
                                " WHERE cells.person_id = " + personId +
                                " AND  works.group_id = " + groupId +
                                "  AND  works.visible_in_journal = 1 " +
                                " AND  works.grades_limit > 0" +
                                " AND  works.lesson_id IS NOT NULL" +
                                " AND lessons.status <> 'Cancelled'" +
                                " AND  lessons.date>= " + periodStart +
                                " AND  lessons.date<= " + periodEnd +
                                "  ORDER BY lessons.date" +
                                ",  lessons.number" +
                                ",  works.id" +
                                " ;")
                        .build())
                .withGetResolver(CellMarksGetResolver())
                .prepare()
                .executeAsBlocking()
    }

    /**
     * Loads the user_entry_points rows whose user_id matches the student, passing the id as a
     * bound argument.
     */
    private fun getStudentEntryPoints(studentId: Long, db: StorIOSQLite): Collection<UserEntryPoint>? {
        return db.get().listOfObjects(UserEntryPoint::class.java)
                .withQuery(Query.builder()
                        .table("user_entry_points")
                        .where("user_id = ?")
                        .whereArgs(studentId)
                        .build())
                .prepare()
                .executeAsBlocking()
    }
}

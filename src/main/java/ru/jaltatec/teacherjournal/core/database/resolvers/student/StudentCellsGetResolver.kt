/*
 * Builds a StudentCells object for one student row of a journal query. It reads the student's
 * fields and filter ids from the row, then runs three more blocking queries on the same
 * StorIOSQLite. Cells on lesson-bound works and cells on works without a lesson are fetched
 * separately, both mapped through CellMarksGetResolver, and then joined into one list. Entry
 * points are fetched by student id. The outer cursor must carry id, the three name columns,
 * date_finish, period_id, average_mark, subject_id and group_id.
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

class StudentCellsGetResolver : DefaultGetResolver<StudentCells>() {

    /**
     * Each mapped student row costs three extra queries, so mapping N students runs 3N reads. If
     * either cell query yields null, the student gets null cells rather than a partial list.
     */
    override fun mapFromCursor(db: StorIOSQLite, cursor: Cursor): StudentCells {
        val id = cursor.getLong(cursor.getColumnIndex("id"))
        val firstName = cursor.getString(cursor.getColumnIndex("first_name"))
        val middleName = cursor.getString(cursor.getColumnIndex("middle_name"))
        val lastName = cursor.getString(cursor.getColumnIndex("last_name"))
        val dateFinish = cursor.getLong(cursor.getColumnIndex("date_finish"))
        val periodId = cursor.getLong(cursor.getColumnIndex("period_id"))
        val averageMark = cursor.getFloat(cursor.getColumnIndex("average_mark"))
        val subjectId = cursor.getLong(cursor.getColumnIndex("subject_id"))
        val groupId = cursor.getLong(cursor.getColumnIndex("group_id"))

        //выборка оценок без урока по уч. периоду
        val studentFinalCells = getStudentFinalCells(id, periodId, db, groupId, subjectId)
        //выборка обычных оценок по уч. периоду
        val studentCells = getStudentCells(id, periodId, db, groupId, subjectId)
        //объединение допоценок и обычных оценок за период в одну коллекцию
        val allCells = if (studentFinalCells != null && studentCells != null) {
            // Lesson-bound cells come first, in lesson order, and the lesson-less ones follow,
            // although the lesson-less ones were fetched first.
            val cells = studentCells + studentFinalCells
            cells
        } else null
        //выборка точек входа
        val studentEntryPoints = getStudentEntryPoints(id, db)

        return StudentCells(id, firstName, middleName, lastName, dateFinish, averageMark, allCells, studentEntryPoints)
    }

    /**
     * Selects the student's cells on works tied to a lesson that is not cancelled, limited to one
     * period, group and subject. Only works shown in the journal and with a positive grades_limit
     * are kept. The inner join with lessons drops works whose lesson row is absent. The ids are
     * concatenated into the SQL text. Rows are sorted by lesson date, then lesson id, then work
     * id, so two works on the same lesson stay in work-id order.
     */
    private fun getStudentCells(personId: Long, periodId: Long, db: StorIOSQLite, groupId: Long, subjectId: Long): List<Cell>? {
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
                                " AND  works.period_id = " + periodId +
                                "  AND  works.group_id = " + groupId +
                                "  AND  works.subject_id = " + subjectId +
                                "  AND  works.visible_in_journal = 1 " +
                                " AND  works.grades_limit > 0" +
                                " AND  works.lesson_id IS NOT NULL" +
                                " AND lessons.status <> 'Cancelled'" +
                                "  ORDER BY lessons.date" +
                                ", lessons.id" +
                                ",  works.id" +
                                " ;")
                        .build())
                .withGetResolver(CellMarksGetResolver())
                .prepare()
                .executeAsBlocking()
    }

    /**
     * Selects cells on works that have no lesson, for the period and subject, where the work's
     * group is the given group or one of its child groups. Example: for groupId 5 with subgroups 7
     * and 8 (parent_id 5), a work with group_id 5 joins group rows 5, 7 and 8. That gives three
     * copies of each cell, and DISTINCT collapses them to one. A work with group_id 7 joins row 7
     * and is kept because its parent_id is 5. Since lesson_id is null on every row here, the
     * ordering is in effect by work id.
     */
    private fun getStudentFinalCells(personId: Long, periodId: Long, db: StorIOSQLite, groupId: Long, subjectId: Long): List<Cell>? {
        return db.get()
                .listOfObjects(Cell::class.java)
                .withQuery(RawQuery.builder()
                        .query("SELECT DISTINCT cells.* ,works.id" +
                                " FROM cells" +
                                " JOIN groups" +
                                " ON (" +
                                "  groups.id = works.group_id" +
                                " OR " +
                                " groups.parent_id = works.group_id" + " )" +
                                " JOIN works" +
                                "  ON works.id =  cells.work_id" +
                                " WHERE cells.person_id = " + personId +
                                " AND  works.period_id = " + periodId +
                                "  AND  (groups.id = " + groupId +
                                "  OR groups.parent_id = " + groupId + " )" +
                                "  AND   works.subject_id = " + subjectId +
                                "  AND  works.visible_in_journal = 1 " +
                                " AND  works.grades_limit > 0 " +
                                " AND works.lesson_id is null" +
                                " ORDER BY works.lesson_id" +
                                ", works.id" +
                                " ;")
                        .build())
                .withGetResolver(CellMarksGetResolver())
                .prepare()
                .executeAsBlocking()
    }

    /**
     * Loads the user_entry_points rows whose user_id equals the student id, passing the id as a
     * bound argument instead of concatenating it into the SQL.
     */
    private fun getStudentEntryPoints(studentId: Long, db: StorIOSQLite): Collection<UserEntryPoint>? {
        return db.get()
                .listOfObjects(UserEntryPoint::class.java)
                .withQuery(Query.builder()
                        .table("user_entry_points")
                        .where("user_id = ?")
                        .whereArgs(studentId)
                        .build())
                .prepare()
                .executeAsBlocking()
    }
}

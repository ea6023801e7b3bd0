/*
 * Declares the local storage side of the schedule screen: reads of a school's lessons and lesson
 * troubles, bulk stores for lessons, groups, subjects, reporting periods, works and troubles, and
 * deletes by school and date range. Every method returns a StorIO prepared operation rather than a
 * result, so nothing touches the database until the caller executes it.
 */
package ru.jaltatec.teacherjournal.ui.schedule.repository

import com.pushtorefresh.storio3.sqlite.operations.delete.PreparedDeleteByQuery
import com.pushtorefresh.storio3.sqlite.operations.execute.PreparedExecuteSQL
import com.pushtorefresh.storio3.sqlite.operations.get.PreparedGetListOfObjects
import com.pushtorefresh.storio3.sqlite.operations.put.PreparedPutCollectionOfObjects
import ru.jaltatec.teacherjournal.core.database.entity.Group
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.database.entity.LessonTrouble
import ru.jaltatec.teacherjournal.core.database.entity.ReportingPeriod
import ru.jaltatec.teacherjournal.core.database.entity.Subject
import ru.jaltatec.teacherjournal.core.database.entity.Work

interface LocalScheduleRepository {
    fun getLessons(schoolId: Long, teacherPersonId: Long, startTime: Long, endTime: Long): PreparedGetListOfObjects<Lesson>
    fun getLessonTroublesWithoutHomeworks(schoolId: Long): PreparedGetListOfObjects<LessonTrouble>
    fun getLessonTroublesWithoutMarks(schoolId: Long): PreparedGetListOfObjects<LessonTrouble>
    fun storeLessons(lessons: Collection<Lesson>): PreparedPutCollectionOfObjects<Lesson>
    fun storeGroups(groups: Collection<Group>): PreparedPutCollectionOfObjects<Group>
    fun storeSubjects(subjects: List<Subject>): PreparedPutCollectionOfObjects<Subject>
    fun storeReportingPeriods(reportingPeriods: List<ReportingPeriod>): PreparedPutCollectionOfObjects<ReportingPeriod>
    fun storeWorks(works: List<Work>): PreparedPutCollectionOfObjects<Work>
    fun storeTroubleLessons(troubleLessons: List<LessonTrouble>): PreparedPutCollectionOfObjects<LessonTrouble>
    /**
     * Both date-range deletes take the start, then the end, then the school id. Works are found
     * through their lessons' dates, so works for a range must be deleted while those lessons still
     * exist.
     */
    fun deleteWorksByPeriod(startDte: Long, endDate: Long, schoolId: Long): PreparedExecuteSQL
    fun deleteTroubleLessons(schoolId: Long): PreparedDeleteByQuery
    fun deleteLessonsByPeriod(startDte: Long, endDate: Long, schoolId: Long): PreparedDeleteByQuery
}

/*
 * Declares the local storage contract for lesson troubles: two reads that yield prepared StorIO
 * queries of LessonTrouble rows for a school, and five prepared batch writes for groups, reporting
 * periods, subjects, works and lessons. Each method only builds an operation, and the database is
 * touched when the caller executes it.
 */
package ru.jaltatec.teacherjournal.ui.important.troubledetails.repository

import com.pushtorefresh.storio3.sqlite.operations.get.PreparedGetListOfObjects
import com.pushtorefresh.storio3.sqlite.operations.put.PreparedPutCollectionOfObjects
import ru.jaltatec.teacherjournal.core.database.entity.Group
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.database.entity.LessonTrouble
import ru.jaltatec.teacherjournal.core.database.entity.ReportingPeriod
import ru.jaltatec.teacherjournal.core.database.entity.Subject
import ru.jaltatec.teacherjournal.core.database.entity.Work

interface LessonTroublesLocalRepository {

    /**
     * Both reads are keyed by school id; the implementation also filters by the trouble reason
     * that each read stands for.
     */
    fun getLessonTroublesWithoutHomeworks(schoolId: Long): PreparedGetListOfObjects<LessonTrouble>

    fun getLessonTroublesWithoutMarks(schoolId: Long): PreparedGetListOfObjects<LessonTrouble>

    fun storeGroups(groups: Collection<Group>): PreparedPutCollectionOfObjects<Group>

    fun storeReportingPeriods(reportingPeriods: List<ReportingPeriod>): PreparedPutCollectionOfObjects<ReportingPeriod>

    fun storeSubjects(subjects: List<Subject>): PreparedPutCollectionOfObjects<Subject>

    fun storeWorks(works: List<Work>): PreparedPutCollectionOfObjects<Work>

    fun storeLessons(lessons: Collection<Lesson>): PreparedPutCollectionOfObjects<Lesson>
}

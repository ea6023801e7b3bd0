/*
 * Declares local storage for a school's list of journals. It has two role-filtered reads of group
 * journal keys, unexecuted bulk puts for groups, periods, subjects, journal keys and entry points,
 * and two replace operations that clear old rows before storing new ones. The caller must execute
 * the put results. The replace methods return Single, so their work starts only on subscription.
 */
package ru.jaltatec.teacherjournal.ui.journal.repository

import com.pushtorefresh.storio3.sqlite.operations.delete.DeleteResult
import com.pushtorefresh.storio3.sqlite.operations.get.PreparedGetListOfObjects
import com.pushtorefresh.storio3.sqlite.operations.put.PreparedPutCollectionOfObjects
import io.reactivex.Single
import ru.jaltatec.teacherjournal.core.database.customObjects.GroupJournalKeys
import ru.jaltatec.teacherjournal.core.database.entity.Group
import ru.jaltatec.teacherjournal.core.database.entity.GroupEntryPoint
import ru.jaltatec.teacherjournal.core.database.entity.JournalKey
import ru.jaltatec.teacherjournal.core.database.entity.ReportingPeriod
import ru.jaltatec.teacherjournal.core.database.entity.Subject

interface LocalJournalsRepository {

    fun getStoredSchoolJournalKeysForClassTeacher(schoolId: Long): PreparedGetListOfObjects<GroupJournalKeys>

    fun getStoredSchoolJournalKeysForPrimaryTeacher(schoolId: Long): PreparedGetListOfObjects<GroupJournalKeys>

    fun storeGroups(groups: Collection<Group>): PreparedPutCollectionOfObjects<Group>

    fun storePeriods(periods: Collection<ReportingPeriod>): PreparedPutCollectionOfObjects<ReportingPeriod>

    fun storeSubjects(subjects: Collection<Subject>): PreparedPutCollectionOfObjects<Subject>

    fun storeTeacherJournalKeys(keys: Collection<JournalKey>): PreparedPutCollectionOfObjects<JournalKey>

    fun storeGroupEntryPoints(entryPoints: Collection<GroupEntryPoint>): PreparedPutCollectionOfObjects<GroupEntryPoint>

    fun replaceGroups(groups: Collection<Group>, schoolId: Long): Single<DeleteResult>

    /**
     * Takes the groups whose existing journal keys are being replaced separately from the new
     * keys, and accepts null for the groups.
     */
    fun replaceTeacherJournalKeys(journalKeys: Collection<JournalKey>, groups: Collection<Group>?): Single<Any>

}

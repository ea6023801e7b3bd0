/*
 * Implements journals-list storage on a StorIOSQLite instance. Two raw queries read a school's
 * top-level groups together with a teacher role taken from teacher_journal_roles, and the write
 * side is a set of transactional bulk puts. Each replace method first deletes rows and then runs
 * the matching put with executeAsBlocking inside doOnSuccess. The put therefore runs on whichever
 * thread the delete's Single emits on. The deletes and the put tell StorIO which tables changed,
 * so the observing queries re-emit after a replace.
 */
package ru.jaltatec.teacherjournal.ui.journal.repository

import com.pushtorefresh.storio3.sqlite.StorIOSQLite
import com.pushtorefresh.storio3.sqlite.operations.delete.DeleteResult
import com.pushtorefresh.storio3.sqlite.operations.get.PreparedGetListOfObjects
import com.pushtorefresh.storio3.sqlite.operations.put.PreparedPutCollectionOfObjects
import com.pushtorefresh.storio3.sqlite.queries.DeleteQuery
import com.pushtorefresh.storio3.sqlite.queries.RawQuery
import io.reactivex.Single
import ru.jaltatec.teacherjournal.core.database.customObjects.GroupJournalKeys
import ru.jaltatec.teacherjournal.core.database.entity.Group
import ru.jaltatec.teacherjournal.core.database.entity.GroupEntryPoint
import ru.jaltatec.teacherjournal.core.database.entity.JournalKey
import ru.jaltatec.teacherjournal.core.database.entity.ReportingPeriod
import ru.jaltatec.teacherjournal.core.database.entity.Subject
import ru.jaltatec.teacherjournal.core.database.resolvers.group.GroupJournalKeysGetResolver

class LocalJournalsRepositoryImpl constructor(val db: StorIOSQLite) : LocalJournalsRepository {

    override fun getStoredSchoolJournalKeysForClassTeacher(schoolId: Long): PreparedGetListOfObjects<GroupJournalKeys> {
        // Keeps only groups whose parent_id matches no row in groups, and tags each row with the
        // literal role 'ClassTeacher' for GroupJournalKeysGetResolver. The role test is a
        // substring LIKE, so a roles value such as 'ClassTeacher,PrimaryTeacher' puts the same
        // group in both this list and the primary-teacher list. DISTINCT collapses several
        // matching role rows for one group into one. Listing lesson_troubles, marks and works in
        // observesTables makes changes there re-run the query even though the SQL does not read
        // them.
        return db.get().listOfObjects(GroupJournalKeys::class.java)
                .withQuery(RawQuery.builder()
                        .query("SELECT DISTINCT groups.*, 'ClassTeacher' as teacherRole " +
                                " FROM groups JOIN teacher_journal_roles " +
                                " ON groups.id = teacher_journal_roles.group_id " +
                                "WHERE NOT EXISTS (SELECT 1 FROM groups g1 " +
                                "where g1.id = groups.parent_id ) AND " +
                                "  groups.school_id = $schoolId " +
                                "AND  teacher_journal_roles.roles LIKE \"%ClassTeacher%\" " +
                                "ORDER BY groups.parallel, groups.name  ")
                        .observesTables("groups", "teacher_journal_roles", "lesson_troubles",
                                "marks", "works")
                        .build())
                .withGetResolver(GroupJournalKeysGetResolver())
                .prepare()
    }

    override fun getStoredSchoolJournalKeysForPrimaryTeacher(schoolId: Long): PreparedGetListOfObjects<GroupJournalKeys> {
        // Has the same shape as the class-teacher query but accepts either PrimaryTeacher or
        // TemporaryTeacher in roles. The parentheses keep the OR from bypassing the school and
        // parent filters.
        return db.get().listOfObjects(GroupJournalKeys::class.java)
                .withQuery(RawQuery.builder()
                        .query("SELECT DISTINCT groups.*, 'PrimaryTeacher' as teacherRole " +
                                " FROM groups INNER JOIN teacher_journal_roles " +
                                " ON groups.id = teacher_journal_roles.group_id " +
                                "WHERE NOT EXISTS (SELECT 1 FROM groups g1 " +
                                "where g1.id = groups.parent_id ) AND " +
                                "  groups.school_id = $schoolId " +
                                "AND (  teacher_journal_roles.roles LIKE \"%PrimaryTeacher%\" " +
                                "OR" + "  teacher_journal_roles.roles LIKE \"%TemporaryTeacher%\" ) " +
                                "ORDER BY groups.parallel, groups.name  ")
                        .observesTables("groups", "teacher_journal_roles", "lesson_troubles",
                                "marks", "works", "lesson_troubles")
                        .build())
                .withGetResolver(GroupJournalKeysGetResolver())
                .prepare()
    }

    /**
     * Each store method writes the whole collection in one transaction and returns the operation
     * unexecuted, so nothing is written until the caller runs it.
     */
    override fun storeGroups(groups: Collection<Group>): PreparedPutCollectionOfObjects<Group> {
        return db.put().objects(groups).useTransaction(true).prepare()
    }

    override fun storePeriods(periods: Collection<ReportingPeriod>): PreparedPutCollectionOfObjects<ReportingPeriod> {
        return db.put().objects(periods).useTransaction(true).prepare()
    }

    override fun storeSubjects(subjects: Collection<Subject>): PreparedPutCollectionOfObjects<Subject> {
        return db.put().objects(subjects).useTransaction(true).prepare()
    }

    override fun storeTeacherJournalKeys(keys: Collection<JournalKey>): PreparedPutCollectionOfObjects<JournalKey> {
        return db.put().objects(keys).useTransaction(true).prepare()
    }

    override fun storeGroupEntryPoints(entryPoints: Collection<GroupEntryPoint>): PreparedPutCollectionOfObjects<GroupEntryPoint> {
        return db.put().objects(entryPoints).useTransaction(true).prepare()
    }

    override fun replaceGroups(groups: Collection<Group>, schoolId: Long): Single<DeleteResult> {
        // Deletes every stored group of the school and then stores the new groups synchronously;
        // the emitted DeleteResult belongs to the delete. If the put throws, the returned Single
        // fails, but the deletion has already taken effect.
        return db.delete()
                .byQuery(DeleteQuery.builder()
                        .table("groups")
                        .where("school_id = ?")
                        .whereArgs(schoolId)
                        .build())
                .prepare()
                .asRxSingle()
                .doOnSuccess {
                    storeGroups(groups).executeAsBlocking()
                }
    }

    override fun replaceTeacherJournalKeys(journalKeys: Collection<JournalKey>, groups: Collection<Group>?): Single<Any> {
        // Builds the IN list from group ids: ids 3 and 7 give ' (3, 7) '. Null or empty groups
        // leave ' () ', which SQLite reads as an empty list, so no roles are deleted and the new
        // keys are stored alongside the existing ones.
        var ids = " () "
        if (groups != null) {
            ids = groups.map { group -> group.id }.joinToString(", ", " (", ") ")
        }
        return db.executeSQL()
                .withQuery(RawQuery.builder()
                        .query("DELETE FROM teacher_journal_roles " +
                                " WHERE teacher_journal_roles.group_id " +
                                " IN $ids ")
                        .affectsTables("teacher_journal_roles")
                        .build()
                )
                .prepare()
                .asRxSingle()
                .doOnSuccess {
                    storeTeacherJournalKeys(journalKeys).executeAsBlocking()
                }
    }

}

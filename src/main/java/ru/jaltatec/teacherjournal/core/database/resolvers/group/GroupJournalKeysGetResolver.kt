/*
 * Maps a group row into GroupJournalKeys, which holds three parts: the Group itself, the subject
 * journal keys of the group and of each direct subgroup for the current reporting period, and the
 * group's entry point. The cursor must also carry a teacherRole column. That value is not stored
 * in Group but decides the role filter in getJournalKeys. Keys of the group itself get an empty
 * subGroupName, while subgroup keys carry the subgroup's name. Every lookup is a blocking query
 * issued while the row is mapped.
 */
package ru.jaltatec.teacherjournal.core.database.resolvers.group

import android.database.Cursor

import com.pushtorefresh.storio3.sqlite.StorIOSQLite
import com.pushtorefresh.storio3.sqlite.operations.get.DefaultGetResolver
import com.pushtorefresh.storio3.sqlite.queries.Query
import com.pushtorefresh.storio3.sqlite.queries.RawQuery

import ru.jaltatec.teacherjournal.core.database.customObjects.GroupJournalKeys
import ru.jaltatec.teacherjournal.core.database.customObjects.SubjectJournalKey
import ru.jaltatec.teacherjournal.core.database.entity.Group
import ru.jaltatec.teacherjournal.core.database.entity.GroupEntryPoint
import ru.jaltatec.teacherjournal.core.database.resolvers.journalKeys.SubjectJournalKeyGetResolver

class GroupJournalKeysGetResolver : DefaultGetResolver<GroupJournalKeys>() {
    /**
     * parallel and school_id are read as nullable; the other columns are read directly without a
     * null check.
     */
    override fun mapFromCursor(db: StorIOSQLite, cursor: Cursor): GroupJournalKeys {
        val id = cursor.getLong(cursor.getColumnIndex("id"))
        val teacherRole = cursor.getString(cursor.getColumnIndex("teacherRole"))
        val title = cursor.getString(cursor.getColumnIndex("name"))
        val parallel =
            if (!cursor.isNull(cursor.getColumnIndex("parallel"))) cursor.getInt(cursor.getColumnIndex("parallel")) else null
        val parentId = cursor.getLong(cursor.getColumnIndex("parent_id"))
        val parentName = cursor.getString(cursor.getColumnIndex("parent_name"))
        val periodGroupId = cursor.getLong(cursor.getColumnIndex("period_group_id"))
        val schoolId =
            if (!cursor.isNull(cursor.getColumnIndex("school_id"))) cursor.getLong(cursor.getColumnIndex("school_id")) else null
        val topicEventKey = cursor.getString(cursor.getColumnIndex("topicEventKey"))

        val group = Group(
            id,
            title,
            parallel,
            parentId,
            parentName,
            periodGroupId,
            schoolId,
            topicEventKey
        )
        // The group's own keys come first, then each subgroup's keys in the order the subgroup
        // query returns them. Only one level of subgroups is read, so children of subgroups are
        // never visited.
        val journalKeys = mutableListOf<SubjectJournalKey>()
        journalKeys.addAll(getJournalKeys(db, group.id, "", teacherRole))
        // A subgroup whose name is null gets an empty subGroupName, the same value the parent
        // group's keys get.
        getSubGroups(db, group.id)?.forEach { subGroup ->
            journalKeys.addAll(getJournalKeys(db, subGroup.id, subGroup.name ?: "", teacherRole))
        }

        return GroupJournalKeys(group, journalKeys, getGroupEntryPoint(id, db))
    }

    /**
     * Selects the groups whose parent_id equals this group's id, mapped by the resolver registered
     * for Group.
     */
    private fun getSubGroups(db: StorIOSQLite, groupId: Long) =
        db.get().listOfObjects(Group::class.java)
            .withQuery(
                Query.builder()
                    .table("groups")
                    .where(" parent_id = ?")
                    .whereArgs(groupId).build()
            )

            .prepare()
            .executeAsBlocking()

    /**
     * Joins teacher_journal_roles with reporting_period and keeps rows for this group whose period
     * is current, optionally narrowed by role, then tags every resulting key with subGroupName.
     */
    private fun getJournalKeys(
        db: StorIOSQLite,
        groupId: Long,
        subGroupName: String = "",
        teacherRole: String
    ): Collection<SubjectJournalKey> {
        // This is the role condition appended to the WHERE clause. PrimaryTeacher also admits rows
        // whose roles mention TemporaryTeacher. Any other value, including an empty string, adds
        // no condition, so rows with every role match. LIKE with % matches substrings, so a roles
        // value such as "ClassTeacher,PrimaryTeacher" passes both filters.
        val roleComp = when (teacherRole) {
            "PrimaryTeacher" -> "AND ( teacher_journal_roles.roles LIKE \"%PrimaryTeacher%\" " +
                    "OR  teacher_journal_roles.roles LIKE \"%TemporaryTeacher%\" ) "
            "ClassTeacher" -> " AND ( teacher_journal_roles.roles LIKE \"%ClassTeacher%\" )"
            else -> ""
        }
        // Each row is mapped by SubjectJournalKeyGetResolver, which itself runs further queries
        // for the subject and the trouble indicator.
        val journalKeys = db.get().listOfObjects(SubjectJournalKey::class.java)
            .withQuery(
                RawQuery.builder().query(
                    "SELECT teacher_journal_roles.* FROM teacher_journal_roles " +
                            " INNER JOIN  reporting_period ON  reporting_period.id = teacher_journal_roles.period_id " +
                            " WHERE teacher_journal_roles.group_id = $groupId " +
                            " AND reporting_period.is_current = 1  " +
                            roleComp
                            + " "
                ).build()
            )
            .withGetResolver(SubjectJournalKeyGetResolver())

            .prepare()
            .executeAsBlocking()


        // subGroupName is written onto each key in place after mapping, because the row mapper has
        // no knowledge of which subgroup it is reading for.
        return journalKeys
            ?.onEach {
                it?.subGroupName = subGroupName
            } as Collection<SubjectJournalKey>
    }

    /**
     * limit(1) keeps only the first entry point found for the group; the result is null when none
     * exists.
     */
    private fun getGroupEntryPoint(groupId: Long, db: StorIOSQLite): GroupEntryPoint? =
        db.get()
            .`object`(GroupEntryPoint::class.java)
            .withQuery(
                Query.builder()
                    .table("group_entry_points")
                    .where("group_id = ?")
                    .whereArgs(groupId)
                    .limit(1)
                    .build()
            )
            .prepare()
            .executeAsBlocking()
}

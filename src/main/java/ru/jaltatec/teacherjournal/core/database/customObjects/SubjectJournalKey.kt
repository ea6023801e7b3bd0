package ru.jaltatec.teacherjournal.core.database.customObjects

import java.io.Serializable
import ru.jaltatec.teacherjournal.core.database.entity.Group
import ru.jaltatec.teacherjournal.core.database.entity.JournalKey
import ru.jaltatec.teacherjournal.core.database.entity.Subject
import ru.jaltatec.teacherjournal.core.view.BaseItem

data class SubjectJournalKey(
    val subject: Subject?,
    val journalKey: JournalKey?,
    var subGroupName: String = "",
    var group: Group?
) : BaseItem, Serializable {

    override val viewType = BaseItem.ViewType.JOURNAL_KEY

    override fun areItemsTheSame(item: BaseItem): Boolean {
        return super.areItemsTheSame(item)
    }

    /**
     * Prefers the group id, then the subject id, then 0.
     */
    override val itemId: Long get() = group?.id ?: (subject?.id ?: 0L)

    /**
     * Copies the group with the journal key's group id; if the copy has no parent name,
     * the original group becomes the parent and the subgroup name becomes its name.
     */
    fun mapSubGroup(): Group? {
        group?.let {
            return Group(
                it.id,
                it.name,
                it.parallel,
                it.parentId,
                it.parentName,
                it.periodGroupId,
                it.schoolId,
                it.topicEventKey
            ).apply {
                // The copy keeps the original group's fields except the id, which becomes the
                // journal key's group id, or 0 without a key.
                this.id = journalKey?.groupId ?: 0L
                if (parentName.isNullOrEmpty()) {
                    // This is the original group, so its name becomes the copy's parent name.
                    parentName = this@SubjectJournalKey.group?.name
                    name = subGroupName
                }
            }

        }
        // Null when there is no group, even if a journal key is set.
        return null
    }
}

/*
 * Wraps a nullable auditory as a header list item with an action; its id is the auditory's hash
 * code, or 0 when absent.
 */
package ru.jaltatec.teacherjournal.ui.important.data

import ru.jaltatec.teacherjournal.core.network.models.wrappers.Auditory
import ru.jaltatec.teacherjournal.core.view.BaseItem

class PostHeaderWithActionItem(var auditory: Auditory?) : BaseItem {

    override val viewType: BaseItem.ViewType get() = BaseItem.ViewType.POST_HEADER_WITH_ACTION

    override val itemId: Long get() = auditory?.hashCode()?.toLong() ?: 0L
}

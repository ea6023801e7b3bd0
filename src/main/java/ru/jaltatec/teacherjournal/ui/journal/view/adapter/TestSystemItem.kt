/*
 * List item pairing a shown value with a mood string.
 */
package ru.jaltatec.teacherjournal.ui.journal.view.adapter

import ru.jaltatec.teacherjournal.core.view.BaseItem

class TestSystemItem(

    val value: String,
    val mood: String,

) : BaseItem {

    /**
     * Equal values give equal ids, whatever the mood.
     */
    override val itemId: Long
        get() = value.hashCode().toLong()
    override val viewType: BaseItem.ViewType
        get() = BaseItem.ViewType.TEST_SYSTEM
}

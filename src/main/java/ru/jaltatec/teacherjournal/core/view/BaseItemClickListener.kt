package ru.jaltatec.teacherjournal.core.view

import android.view.View

interface BaseItemClickListener {

    /** [view] is the clicked view when the holder has one, [pos] the row when it is known. */
    fun baseItemClicked(baseItem: BaseItem?, view: View? = null, pos: Int? = null)
}

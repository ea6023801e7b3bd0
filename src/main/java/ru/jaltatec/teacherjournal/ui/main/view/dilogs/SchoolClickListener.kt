/*
 * Callback contract reporting which school was picked, along with the clicked view.
 */
package ru.jaltatec.teacherjournal.ui.main.view.dilogs

import android.view.View
import ru.jaltatec.teacherjournal.core.network.models.School

interface SchoolClickListener {

    fun schoolSelected(school: School, view: View)

}

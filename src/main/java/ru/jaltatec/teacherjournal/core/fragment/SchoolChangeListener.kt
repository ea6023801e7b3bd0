/*
 * Callback for fragments that react when another screen broadcasts a new School.
 */
package ru.jaltatec.teacherjournal.core.fragment

import ru.jaltatec.teacherjournal.core.network.models.School

interface SchoolChangeListener {
    fun onSchoolChanged(school: School)
}

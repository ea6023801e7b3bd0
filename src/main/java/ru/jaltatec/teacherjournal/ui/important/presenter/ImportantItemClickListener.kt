/*
 * Adds to the base click callbacks two handlers, for missing marks and missing homeworks, each
 * given the indicator item and a nullable view.
 */
package ru.jaltatec.teacherjournal.ui.important.presenter

import android.view.View

import ru.jaltatec.teacherjournal.core.view.BaseItemClickListener
import ru.jaltatec.teacherjournal.ui.important.data.IndicatorItem

interface ImportantItemClickListener : BaseItemClickListener {

    fun noMarksClicked(indicator: IndicatorItem, view: View?)

    fun noHomeWorksClicked(indicator: IndicatorItem, view: View?)
}

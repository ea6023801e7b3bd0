/*
 * Gives the display title of the pager page at a position, resolved through a Context.
 */
package ru.jaltatec.teacherjournal.ui.main.view.adapter

import android.content.Context

interface TitleProvider {
    fun getPageTitle(context: Context, position: Int): String
}

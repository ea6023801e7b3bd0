/*
 * Lets a host display a subtitle string, such as connection status text.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.chat.view

interface ConnectionStateDisplay {
    fun showSubtitle(subtitle: String)
}

/*
 * Maps a pager page position to the bottom-navigation menu item id for that page.
 */
package ru.jaltatec.teacherjournal.ui.main.view.adapter

interface MenuItemProvider {
    fun getMenuItemId(position: Int): Int
}

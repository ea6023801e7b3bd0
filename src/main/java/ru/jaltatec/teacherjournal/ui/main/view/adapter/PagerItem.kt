/*
 * Describes one main-screen page: its fragment class, title string, bottom-menu id, and whether it
 * shows the avatar and a toolbar.
 */
package ru.jaltatec.teacherjournal.ui.main.view.adapter

import androidx.annotation.IdRes
import androidx.annotation.StringRes

import ru.jaltatec.teacherjournal.core.fragment.MainScreenFragment

data class PagerItem(
    val fragmentClass: Class<out MainScreenFragment>,
    @StringRes val titleRes: Int,
    @IdRes val menuItemId: Int,
    val hasAvatar: Boolean = true,
    val hasToolbar: Boolean = true
)

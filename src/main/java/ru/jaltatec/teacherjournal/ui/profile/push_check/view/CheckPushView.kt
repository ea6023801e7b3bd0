/*
 * Contract between the push check presenter and its screen: one ItemState display per check row,
 * visibility of the settings title and switches, and starting activities.
 */
package ru.jaltatec.teacherjournal.ui.profile.push_check.view

import android.content.Intent
import ru.jaltatec.teacherjournal.core.view.BaseView

interface CheckPushView : BaseView {
    enum class ItemState {
        Error,
        Success,
        InProgress
    }

    fun displayGoogleServicesState(state: ItemState)
    fun displayAppSettingsState(state: ItemState)
    fun displayRegisterTokenState(state: ItemState)
    fun displayTestNotificationState(state: ItemState)
    fun displayPushSettingsTitle(visibility: Boolean)
    /**
     * For both switcher methods, null hides the switch and true or false set its checked state.
     */
    fun displayPostPushSwitcher(visibility: Boolean?)
    fun displayChatPushSwitcher(visibility: Boolean?)
    fun startActivity(intent: Intent)
}

package ru.jaltatec.teacherjournal.ui.profile.view

import ru.jaltatec.teacherjournal.core.network.models.Info
import ru.jaltatec.teacherjournal.core.view.BaseView
import ru.jaltatec.teacherjournal.ui.profile.data.SyncData

/**
 * Operations a profile presenter can drive on its screen, from displaying nullable user and sync
 * data to warnings, locale changes, opening push settings, an optional community link and closing
 * the activity.
 */
interface ProfileView : BaseView {

    fun showUserInfo(info: Info?)

    fun showData(syncData: SyncData?)

    fun showNotSyncedDataWarningDialog()

    fun finishActivity()

    fun setNewLocale(language: String)

    fun openCheckPushSettings()

    fun showProfCommunityButton( url: String? )

}

/*
 * Bound service that exposes DnevnikAuthenticator to the Android account system. onCreate injects
 * the API from the app component and builds the authenticator, and onBind returns that
 * authenticator's binder.
 */
package ru.jaltatec.teacherjournal.ui.login

import android.app.Service
import android.content.Intent
import android.os.IBinder
import ru.jaltatec.teacherjournal.core.di.components.AppComponentManager
import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi
import javax.inject.Inject

open class TeacherJournalAuthenticatorService : Service() {
    @Inject
    lateinit var api: TeacherJournalApi
    private lateinit var dnevnikAuthenticator: DnevnikAuthenticator

    override fun onCreate() {
        super.onCreate()
        // Injection has to come first, because the authenticator's constructor takes api.
        AppComponentManager.appComponent.inject(this)
        dnevnikAuthenticator = DnevnikAuthenticator(api, this)
    }

    override fun onBind(intent: Intent): IBinder {
        return dnevnikAuthenticator.iBinder
    }
}

/*
 * Base repository that gets the shared TeacherJournalApi injected from the app component as soon
 * as it is constructed.
 */
package ru.jaltatec.teacherjournal.core.network

import javax.inject.Inject
import ru.jaltatec.teacherjournal.core.di.components.AppComponentManager

open class RemoteRepository {

    @Inject
    lateinit var api: TeacherJournalApi

    init {
        AppComponentManager.appComponent.inject(this)
    }
}

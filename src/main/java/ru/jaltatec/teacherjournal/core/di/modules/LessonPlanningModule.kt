/*
 * Builds the lesson planning presenter from the remote and local planning repositories and the
 * application context passed to the module. It is scoped to LessonPlanningScope, so a scoped
 * component keeps one presenter.
 */
package ru.jaltatec.teacherjournal.core.di.modules

import android.content.Context

import dagger.Module
import dagger.Provides

import ru.jaltatec.teacherjournal.core.di.scopes.LessonPlanningScope
import ru.jaltatec.teacherjournal.ui.journal.lessonPlanning.presenter.LessonPlanningPresenter
import ru.jaltatec.teacherjournal.ui.journal.lessonPlanning.repository.LessonPlanningLocalRepository
import ru.jaltatec.teacherjournal.ui.journal.lessonPlanning.repository.LessonPlanningRemoteRepository

@Module
class LessonPlanningModule(val applicationContext: Context) {

    @Provides
    @LessonPlanningScope
    fun provideLessonPlanningPresenter(
        remoteRepository: LessonPlanningRemoteRepository,
        localRepository: LessonPlanningLocalRepository
    ): LessonPlanningPresenter {
        // The view argument is null, so this module gives the presenter no view. The remote
        // repository comes before the local one in the constructor call.
        return LessonPlanningPresenter(null, remoteRepository, localRepository, applicationContext)
    }
}

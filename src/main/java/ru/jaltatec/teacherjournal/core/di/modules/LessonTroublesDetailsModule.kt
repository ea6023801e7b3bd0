/*
 * Supplies the lesson-troubles details screen with one LessonTroubleDetailsPresenter per
 * LessonTroublesDetailsScope component, built from local and remote repositories that Dagger
 * resolves from the graph.
 */
package ru.jaltatec.teacherjournal.core.di.modules

import dagger.Module
import dagger.Provides
import ru.jaltatec.teacherjournal.core.di.scopes.LessonTroublesDetailsScope
import ru.jaltatec.teacherjournal.ui.important.troubledetails.presenter.LessonTroubleDetailsPresenter
import ru.jaltatec.teacherjournal.ui.important.troubledetails.repository.LessonTroublesLocalRepository
import ru.jaltatec.teacherjournal.ui.important.troubledetails.repository.LessonTroublesRemoteRepository

@Module
class LessonTroublesDetailsModule {
    @LessonTroublesDetailsScope
    @Provides
    fun providesLessonDetailsPresenter(localRepository: LessonTroublesLocalRepository,
                                       remoteRepository: LessonTroublesRemoteRepository): LessonTroubleDetailsPresenter {
        // The view argument is null, so the presenter starts with no view bound; the scope gives
        // every injection within one component this same instance.
        return LessonTroubleDetailsPresenter(view = null, localRepository = localRepository, remoteRepository = remoteRepository)
    }
}

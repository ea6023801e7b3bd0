/*
 * Builds the lesson details presenter. It joins the module's view with the local and remote lesson
 * repositories and the application context taken from that view.
 */
package ru.jaltatec.teacherjournal.core.di.modules

import dagger.Module
import dagger.Provides

import ru.jaltatec.teacherjournal.core.di.scopes.LessonDetailsScope
import ru.jaltatec.teacherjournal.ui.lesson.presenter.LessonDetailsPresenter
import ru.jaltatec.teacherjournal.ui.lesson.repository.LocalLessonDetailsRepository
import ru.jaltatec.teacherjournal.ui.lesson.repository.RemoteLessonDetailsRepository
import ru.jaltatec.teacherjournal.ui.lesson.view.LessonDetailsView

@Module
class LessonDetailsModule(val view: LessonDetailsView) {

    @Provides
    @LessonDetailsScope
    fun providesLessonDetailsPresenter(
        localRepository: LocalLessonDetailsRepository,
        remoteRepository: RemoteLessonDetailsRepository
    ): LessonDetailsPresenter {
        // The non-null assertion throws a NullPointerException if the view has no context when the
        // presenter is first provided, so the component must be injected after the view is
        // attached.
        return LessonDetailsPresenter(
            view,
            localRepository,
            remoteRepository,
            view.context?.applicationContext!!
        )
    }
}

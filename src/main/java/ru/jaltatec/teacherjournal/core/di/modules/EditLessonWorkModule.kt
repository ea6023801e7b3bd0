/*
 * Builds the presenter for editing a lesson's work. It pairs the view passed to the module's
 * constructor with the local and remote lesson repositories that Dagger supplies from other
 * modules.
 */
package ru.jaltatec.teacherjournal.core.di.modules

import dagger.Module
import dagger.Provides

import ru.jaltatec.teacherjournal.core.di.scopes.EditLessonWorkScope
import ru.jaltatec.teacherjournal.ui.lesson.presenter.EditLessonWorkPresenter
import ru.jaltatec.teacherjournal.ui.lesson.repository.LocalLessonDetailsRepository
import ru.jaltatec.teacherjournal.ui.lesson.repository.RemoteLessonDetailsRepository
import ru.jaltatec.teacherjournal.ui.lesson.view.EditWorkView

@Module
class EditLessonWorkModule(private val view: EditWorkView) {

    /**
     * Because of EditLessonWorkScope, every injection within one scoped component gets the same
     * presenter, bound to the view this module was created with.
     */
    @Provides
    @EditLessonWorkScope
    fun providesEditLessonWorkPresenter(
        repository: LocalLessonDetailsRepository,
        remoteRepository: RemoteLessonDetailsRepository
    ): EditLessonWorkPresenter {
        return EditLessonWorkPresenter(view, repository, remoteRepository)
    }
}

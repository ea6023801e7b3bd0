/*
 * Dagger module that builds the presenter for adding work to a lesson. It combines the view and
 * application context given to the module's constructor with the local and remote lesson
 * repositories that Dagger resolves from the graph.
 */
package ru.jaltatec.teacherjournal.core.di.modules

import android.content.Context
import dagger.Module
import dagger.Provides
import ru.jaltatec.teacherjournal.core.di.scopes.AddWorkScope
import ru.jaltatec.teacherjournal.ui.lesson.presenter.AddLessonWorkPresenter
import ru.jaltatec.teacherjournal.ui.lesson.repository.LocalLessonDetailsRepository
import ru.jaltatec.teacherjournal.ui.lesson.repository.RemoteLessonDetailsRepository
import ru.jaltatec.teacherjournal.ui.lesson.view.AddWorkView

/**
 * Dagger модуль для темы "Окно добавления работы на урок"
 */
@Module
class AddLessonWorkModule(private val view: AddWorkView, private val applicationContext: Context) {

    /**
     * AddWorkScope makes this run at most once per component, so every injection in that component
     * gets the same presenter, bound to the same view.
     */
    @Provides
    @AddWorkScope
    fun providesEditLessonWorkPresenter(
        localRepository: LocalLessonDetailsRepository,
        remoteRepository: RemoteLessonDetailsRepository
    ): AddLessonWorkPresenter {
        return AddLessonWorkPresenter(
            view, localRepository, remoteRepository, applicationContext
        )
    }

}

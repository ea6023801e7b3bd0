/*
 * Provides the lesson-management screen's presenter, one per ManageLessonScope component,
 * combining injected local and remote repositories with the application Context the module is
 * constructed with.
 */
package ru.jaltatec.teacherjournal.core.di.modules

import android.content.Context
import dagger.Module
import dagger.Provides
import ru.jaltatec.teacherjournal.core.di.scopes.ManageLessonScope
import ru.jaltatec.teacherjournal.ui.lesson.presenter.ManageLessonPresenter
import ru.jaltatec.teacherjournal.ui.lesson.repository.ManageLessonLocalRepository
import ru.jaltatec.teacherjournal.ui.lesson.repository.ManageLessonRemoteRepository

@Module
class ManageLessonModule(val applicationContext: Context) {
    @ManageLessonScope
    @Provides
    fun providesManageLessonPresenter(localRepository: ManageLessonLocalRepository,
                                      remoteRepository: ManageLessonRemoteRepository): ManageLessonPresenter {
        // The presenter is created with a null view and with the module's applicationContext
        // rather than an activity context.
        return ManageLessonPresenter(view = null, localRepository = localRepository, remoteRepository = remoteRepository,
            applicationContext = applicationContext)
    }
}

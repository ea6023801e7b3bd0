/*
 * Dagger module holding the push-check screen's presenter binding and an application context
 * passed in at construction.
 */
package ru.jaltatec.teacherjournal.core.di.modules

import android.content.Context
import dagger.Module
import dagger.Provides
import ru.jaltatec.teacherjournal.core.di.scopes.CheckPushScope
import ru.jaltatec.teacherjournal.ui.profile.push_check.presenter.CheckPushPresenter
import ru.jaltatec.teacherjournal.ui.profile.push_check.repository.CheckPushRepository

@Module
class CheckPushModule(val applicationContext: Context) {

    /**
     * One presenter per CheckPushScope component; the fragment attaches itself as the view.
     */
    @Provides
    @CheckPushScope
    fun provideCheckPushPresenter(repository: CheckPushRepository): CheckPushPresenter {
        // Passes null as the presenter's first constructor argument, so the presenter starts with
        // no view.
        return CheckPushPresenter(null, repository)
    }
}

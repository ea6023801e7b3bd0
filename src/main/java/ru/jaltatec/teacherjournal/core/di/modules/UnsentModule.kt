/*
 * Supplies the unsent-data page with one UnsentFragmentPresenter per UnsentPageScope component,
 * built only from the injected UnsentDataLocalRepository, with no view or remote repository
 * passed.
 */
package ru.jaltatec.teacherjournal.core.di.modules

import dagger.Module
import dagger.Provides
import ru.jaltatec.teacherjournal.core.di.scopes.UnsentPageScope
import ru.jaltatec.teacherjournal.ui.profile.unsent.presenter.UnsentFragmentPresenter
import ru.jaltatec.teacherjournal.ui.profile.unsent.repository.UnsentDataLocalRepository

@Module
class UnsentModule {
    @Provides
    @UnsentPageScope
    fun provideUnsentFragmentPresenter(repository: UnsentDataLocalRepository): UnsentFragmentPresenter {
        return UnsentFragmentPresenter(repository = repository)
    }
}

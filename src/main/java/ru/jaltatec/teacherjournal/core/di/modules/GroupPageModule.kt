/*
 * Builds the group page presenter from the application context and the remote group repository. It
 * takes the post pipeline from GlobalDependencyHolder at the moment the presenter is first
 * provided.
 */
package ru.jaltatec.teacherjournal.core.di.modules

import android.content.Context

import dagger.Module
import dagger.Provides

import ru.jaltatec.teacherjournal.core.di.GlobalDependencyHolder
import ru.jaltatec.teacherjournal.core.di.scopes.GroupPageScope
import ru.jaltatec.teacherjournal.ui.group.presenter.GroupPagePresenter
import ru.jaltatec.teacherjournal.ui.group.repository.RemoteGroupPageRepository

@Module
class GroupPageModule(val applicationContext: Context) {

    @Provides
    @GroupPageScope
    fun provideGroupPagePresenter(remoteRepository: RemoteGroupPageRepository): GroupPagePresenter {
        // The first argument is null, so this module gives the presenter no view.
        return GroupPagePresenter(null, remoteRepository, applicationContext, GlobalDependencyHolder.postPipeline)
    }
}

/*
 * Dagger module that builds the group post creation presenter. It uses the remote post repository
 * and upload manager resolved by the graph, the application context passed to the module, and the
 * postPipeline read from GlobalDependencyHolder.
 */
package ru.jaltatec.teacherjournal.core.di.modules

import android.content.Context
import dagger.Module
import dagger.Provides
import ru.jaltatec.teacherjournal.core.di.GlobalDependencyHolder
import ru.jaltatec.teacherjournal.core.di.scopes.CreatePostScope
import ru.jaltatec.teacherjournal.core.network.UploadPostsManager
import ru.jaltatec.teacherjournal.ui.group.post.presenter.CreatePostPresenter
import ru.jaltatec.teacherjournal.ui.group.post.repository.PostRemoteRepository

/**
 * Dagger модуль для темы "Запись в группе"
 */

@Module
class CreatePostModule(val applicationContext: Context) {

    @Provides
    @CreatePostScope
    fun providesCreatePostPresenter(
        remoteRepository: PostRemoteRepository,
        uploadManager: UploadPostsManager
    ): CreatePostPresenter {
        // postPipeline is read only when the scoped presenter is first built, which happens once
        // per CreatePostScope component.
        return CreatePostPresenter(
            null,
            remoteRepository,
            uploadManager,
            applicationContext,
            GlobalDependencyHolder.postPipeline
        )
    }
}

/*
 * Builds one PostDetailsPresenter per PostDetailsScope component from the injected remote
 * repository and the post pipeline held in GlobalDependencyHolder.
 */
package ru.jaltatec.teacherjournal.core.di.modules

import dagger.Module
import dagger.Provides
import ru.jaltatec.teacherjournal.core.di.GlobalDependencyHolder
import ru.jaltatec.teacherjournal.core.di.scopes.PostDetailsScope
import ru.jaltatec.teacherjournal.ui.group.post.presenter.PostDetailsPresenter
import ru.jaltatec.teacherjournal.ui.group.post.repository.RemotePostDetailsRepository

@Module
class PostDetailsModule {
    @PostDetailsScope
    @Provides
    fun providesPostDetailsDetailsPresenter(remoteRepository: RemotePostDetailsRepository): PostDetailsPresenter {
        // ImportantPresenter reads the same postPipeline property; the view starts as null.
        return PostDetailsPresenter(view = null, remoteRepository = remoteRepository,
            postPipeline = GlobalDependencyHolder.postPipeline)
    }
}

package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.ui.group.post.presenter.PostDetailsPresenter;
import ru.jaltatec.teacherjournal.ui.group.post.repository.RemotePostDetailsRepository;

/**
 * Supplies a PostDetailsPresenter through the module's provider method; the component's DoubleCheck
 * keeps the one instance of its scope.
 */
public final class PostDetailsModule_ProvidesPostDetailsDetailsPresenterFactory implements Factory<PostDetailsPresenter> {
    private final PostDetailsModule module;

    private final Provider<RemotePostDetailsRepository> remoteRepositoryProvider;

    private PostDetailsModule_ProvidesPostDetailsDetailsPresenterFactory(PostDetailsModule module, Provider<RemotePostDetailsRepository> remoteRepositoryProvider) {
        this.module = module;
        this.remoteRepositoryProvider = remoteRepositoryProvider;
    }

    @Override
    public PostDetailsPresenter get() {
        return providesPostDetailsDetailsPresenter(module, remoteRepositoryProvider.get());
    }

    public static PostDetailsModule_ProvidesPostDetailsDetailsPresenterFactory create(PostDetailsModule module, Provider<RemotePostDetailsRepository> remoteRepositoryProvider) {
        return new PostDetailsModule_ProvidesPostDetailsDetailsPresenterFactory(module, remoteRepositoryProvider);
    }

    public static PostDetailsPresenter providesPostDetailsDetailsPresenter(PostDetailsModule instance, RemotePostDetailsRepository remoteRepository) {
        return Preconditions.checkNotNullFromProvides(instance.providesPostDetailsDetailsPresenter(remoteRepository));
    }
}

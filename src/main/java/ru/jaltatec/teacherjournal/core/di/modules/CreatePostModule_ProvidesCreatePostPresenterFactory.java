/*
 * Turns CreatePostModule's presenter method into a Factory. create keeps the module together with
 * providers for the remote repository and the upload manager. get resolves the repository and then
 * the manager and passes both on. The static method does the module call and null check for
 * callers that hold both objects.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.core.network.UploadPostsManager;
import ru.jaltatec.teacherjournal.ui.group.post.presenter.CreatePostPresenter;
import ru.jaltatec.teacherjournal.ui.group.post.repository.PostRemoteRepository;

/**
 * Supplies a CreatePostPresenter through the module's provider method; the component's DoubleCheck
 * keeps the one instance of its scope.
 */
public final class CreatePostModule_ProvidesCreatePostPresenterFactory implements Factory<CreatePostPresenter> {
    private final CreatePostModule module;

    private final Provider<PostRemoteRepository> remoteRepositoryProvider;

    /**
     * Asked on each get, so whether presenters share one upload manager depends on this provider.
     */
    private final Provider<UploadPostsManager> uploadManagerProvider;

    private CreatePostModule_ProvidesCreatePostPresenterFactory(CreatePostModule module, Provider<PostRemoteRepository> remoteRepositoryProvider, Provider<UploadPostsManager> uploadManagerProvider) {
        this.module = module;
        this.remoteRepositoryProvider = remoteRepositoryProvider;
        this.uploadManagerProvider = uploadManagerProvider;
    }

    @Override
    public CreatePostPresenter get() {
        // If resolving the repository throws, the upload manager is never requested, because Java
        // evaluates arguments left to right.
        return providesCreatePostPresenter(module, remoteRepositoryProvider.get(), uploadManagerProvider.get());
    }

    public static CreatePostModule_ProvidesCreatePostPresenterFactory create(CreatePostModule module, Provider<PostRemoteRepository> remoteRepositoryProvider, Provider<UploadPostsManager> uploadManagerProvider) {
        return new CreatePostModule_ProvidesCreatePostPresenterFactory(module, remoteRepositoryProvider, uploadManagerProvider);
    }

    public static CreatePostPresenter providesCreatePostPresenter(CreatePostModule instance, PostRemoteRepository remoteRepository, UploadPostsManager uploadManager) {
        // A null from the module is rejected with NullPointerException.
        return Preconditions.checkNotNullFromProvides(instance.providesCreatePostPresenter(remoteRepository, uploadManager));
    }
}

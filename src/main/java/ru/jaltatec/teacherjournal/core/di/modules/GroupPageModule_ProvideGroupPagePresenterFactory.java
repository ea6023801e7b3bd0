/*
 * Builds the GroupPagePresenter for injection from a single remote group-page repository. get()
 * resolves that repository through remoteRepositoryProvider and passes it to
 * GroupPageModule.provideGroupPagePresenter, throwing a NullPointerException if the module hands
 * back null. create() wires the factory, and the static method serves callers that already hold a
 * repository.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.ui.group.presenter.GroupPagePresenter;
import ru.jaltatec.teacherjournal.ui.group.repository.RemoteGroupPageRepository;

/**
 * Supplies a GroupPagePresenter through the module's provider method; the component's DoubleCheck
 * keeps the one instance of its scope.
 */
public final class GroupPageModule_ProvideGroupPagePresenterFactory implements Factory<GroupPagePresenter> {
    private final GroupPageModule module;

    private final Provider<RemoteGroupPageRepository> remoteRepositoryProvider;

    private GroupPageModule_ProvideGroupPagePresenterFactory(GroupPageModule module, Provider<RemoteGroupPageRepository> remoteRepositoryProvider) {
        this.module = module;
        this.remoteRepositoryProvider = remoteRepositoryProvider;
    }

    @Override
    public GroupPagePresenter get() {
        // The repository is resolved on every call and this class keeps no presenter of its own; a
        // failure in the provider stops the call before the module runs.
        return provideGroupPagePresenter(module, remoteRepositoryProvider.get());
    }

    public static GroupPageModule_ProvideGroupPagePresenterFactory create(GroupPageModule module, Provider<RemoteGroupPageRepository> remoteRepositoryProvider) {
        return new GroupPageModule_ProvideGroupPagePresenterFactory(module, remoteRepositoryProvider);
    }

    public static GroupPagePresenter provideGroupPagePresenter(GroupPageModule instance, RemoteGroupPageRepository remoteRepository) {
        return Preconditions.checkNotNullFromProvides(instance.provideGroupPagePresenter(remoteRepository));
    }
}

/*
 * Makes ProfilePresenter objects for Dagger by calling MainActivityModule.provideProfilePresenter
 * with a local and a remote profile repository. create() records the module and the two providers.
 * Every get() fetches both repositories anew and delegates to the static helper, which performs
 * the module call and refuses null.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.ui.profile.presenter.ProfilePresenter;
import ru.jaltatec.teacherjournal.ui.profile.repository.LocalProfileRepository;
import ru.jaltatec.teacherjournal.ui.profile.repository.ProfileRemoteRepository;

public final class MainActivityModule_ProvideProfilePresenterFactory implements Factory<ProfilePresenter> {
    private final MainActivityModule module;

    private final Provider<LocalProfileRepository> localRepositoryProvider;

    private final Provider<ProfileRemoteRepository> remoteRepositoryProvider;

    /**
     * Private constructor. Instances come only from create(), and the arguments are kept
     * unchecked.
     */
    private MainActivityModule_ProvideProfilePresenterFactory(MainActivityModule module, Provider<LocalProfileRepository> localRepositoryProvider, Provider<ProfileRemoteRepository> remoteRepositoryProvider) {
        this.module = module;
        this.localRepositoryProvider = localRepositoryProvider;
        this.remoteRepositoryProvider = remoteRepositoryProvider;
    }

    @Override
    public ProfilePresenter get() {
        // Local before remote by left-to-right evaluation. No value is cached across calls.
        return provideProfilePresenter(module, localRepositoryProvider.get(), remoteRepositoryProvider.get());
    }

    public static MainActivityModule_ProvideProfilePresenterFactory create(MainActivityModule module, Provider<LocalProfileRepository> localRepositoryProvider, Provider<ProfileRemoteRepository> remoteRepositoryProvider) {
        return new MainActivityModule_ProvideProfilePresenterFactory(module, localRepositoryProvider, remoteRepositoryProvider);
    }

    public static ProfilePresenter provideProfilePresenter(MainActivityModule instance, LocalProfileRepository localRepository, ProfileRemoteRepository remoteRepository) {
        // checkNotNullFromProvides throws NullPointerException on a null module result.
        return Preconditions.checkNotNullFromProvides(instance.provideProfilePresenter(localRepository, remoteRepository));
    }
}

/*
 * Supplies SchedulePresenter objects by passing a local and a remote schedule repository, drawn
 * from providers, to MainActivityModule.provideSchedulePresenter. create() stores the module and
 * the providers. get() resolves both repositories each time it runs and routes them through the
 * static helper, whose null check applies equally to direct callers.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.ui.schedule.presenter.SchedulePresenter;
import ru.jaltatec.teacherjournal.ui.schedule.repository.LocalScheduleRepository;
import ru.jaltatec.teacherjournal.ui.schedule.repository.RemoteScheduleRepository;

public final class MainActivityModule_ProvideSchedulePresenterFactory implements Factory<SchedulePresenter> {
    private final MainActivityModule module;

    private final Provider<LocalScheduleRepository> localRepositoryProvider;

    private final Provider<RemoteScheduleRepository> remoteRepositoryProvider;

    /**
     * Reached only via create(). A null provider shows up only as a failure inside get().
     */
    private MainActivityModule_ProvideSchedulePresenterFactory(MainActivityModule module, Provider<LocalScheduleRepository> localRepositoryProvider, Provider<RemoteScheduleRepository> remoteRepositoryProvider) {
        this.module = module;
        this.localRepositoryProvider = localRepositoryProvider;
        this.remoteRepositoryProvider = remoteRepositoryProvider;
    }

    @Override
    public SchedulePresenter get() {
        // The local repository is fetched before the remote one. A fresh module call happens on
        // every invocation.
        return provideSchedulePresenter(module, localRepositoryProvider.get(), remoteRepositoryProvider.get());
    }

    public static MainActivityModule_ProvideSchedulePresenterFactory create(MainActivityModule module, Provider<LocalScheduleRepository> localRepositoryProvider, Provider<RemoteScheduleRepository> remoteRepositoryProvider) {
        return new MainActivityModule_ProvideSchedulePresenterFactory(module, localRepositoryProvider, remoteRepositoryProvider);
    }

    public static SchedulePresenter provideSchedulePresenter(MainActivityModule instance, LocalScheduleRepository localRepository, RemoteScheduleRepository remoteRepository) {
        // Converts a null return from the module into a NullPointerException.
        return Preconditions.checkNotNullFromProvides(instance.provideSchedulePresenter(localRepository, remoteRepository));
    }
}

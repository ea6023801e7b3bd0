/*
 * Builds the JournalDetailsPresenter for injection from a local and a remote journal repository.
 * get() resolves each through its provider and hands both to
 * JournalDetailsModule.providesJournalDetailsPresenter in local-then-remote order. A null result
 * makes checkNotNullFromProvides throw a NullPointerException. create() assembles the factory, and
 * the static method makes the same null-checked call for a caller that already has both
 * repositories.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.ui.journal.presenter.JournalDetailsPresenter;
import ru.jaltatec.teacherjournal.ui.journal.repository.LocalJournalRepository;
import ru.jaltatec.teacherjournal.ui.journal.repository.RemoteJournalRepository;

/**
 * Supplies a JournalDetailsPresenter through the module's provider method; the component's DoubleCheck keeps the one
 * instance of its scope.
 */
public final class JournalDetailsModule_ProvidesJournalDetailsPresenterFactory implements Factory<JournalDetailsPresenter> {
    private final JournalDetailsModule module;

    private final Provider<LocalJournalRepository> localRepositoryProvider;

    private final Provider<RemoteJournalRepository> remoteRepositoryProvider;

    private JournalDetailsModule_ProvidesJournalDetailsPresenterFactory(JournalDetailsModule module, Provider<LocalJournalRepository> localRepositoryProvider, Provider<RemoteJournalRepository> remoteRepositoryProvider) {
        this.module = module;
        this.localRepositoryProvider = localRepositoryProvider;
        this.remoteRepositoryProvider = remoteRepositoryProvider;
    }

    @Override
    public JournalDetailsPresenter get() {
        // Both providers are asked on every call, and if either throws, the module is never
        // called. Any reuse of one presenter comes from scoping around this factory, since it
        // stores none.
        return providesJournalDetailsPresenter(module, localRepositoryProvider.get(), remoteRepositoryProvider.get());
    }

    public static JournalDetailsModule_ProvidesJournalDetailsPresenterFactory create(JournalDetailsModule module, Provider<LocalJournalRepository> localRepositoryProvider, Provider<RemoteJournalRepository> remoteRepositoryProvider) {
        return new JournalDetailsModule_ProvidesJournalDetailsPresenterFactory(module, localRepositoryProvider, remoteRepositoryProvider);
    }

    public static JournalDetailsPresenter providesJournalDetailsPresenter(JournalDetailsModule instance, LocalJournalRepository localRepository, RemoteJournalRepository remoteRepository) {
        return Preconditions.checkNotNullFromProvides(instance.providesJournalDetailsPresenter(localRepository, remoteRepository));
    }
}

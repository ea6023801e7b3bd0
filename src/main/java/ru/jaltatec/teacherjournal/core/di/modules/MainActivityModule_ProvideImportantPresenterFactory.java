/*
 * Supplies ImportantPresenter objects to Dagger by calling
 * MainActivityModule.provideImportantPresenter with a local and a remote important-items
 * repository. Both repositories come from providers stored at create() time and are fetched again
 * on every get(). The static helper holds the actual module call and the null check, so code that
 * already has repositories can skip the factory object.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.ui.important.presenter.ImportantPresenter;
import ru.jaltatec.teacherjournal.ui.important.repository.LocalImportantRepository;
import ru.jaltatec.teacherjournal.ui.important.repository.RemoteImportantRepository;

public final class MainActivityModule_ProvideImportantPresenterFactory implements Factory<ImportantPresenter> {
    private final MainActivityModule module;

    private final Provider<LocalImportantRepository> localRepositoryProvider;

    private final Provider<RemoteImportantRepository> remoteRepositoryProvider;

    /**
     * Private; create() is the sole caller. The stored references are not validated.
     */
    private MainActivityModule_ProvideImportantPresenterFactory(MainActivityModule module, Provider<LocalImportantRepository> localRepositoryProvider, Provider<RemoteImportantRepository> remoteRepositoryProvider) {
        this.module = module;
        this.localRepositoryProvider = localRepositoryProvider;
        this.remoteRepositoryProvider = remoteRepositoryProvider;
    }

    @Override
    public ImportantPresenter get() {
        // The local provider is asked first, then the remote one. There is no caching, so each
        // call can yield a new presenter if the module builds one each time.
        return provideImportantPresenter(module, localRepositoryProvider.get(), remoteRepositoryProvider.get());
    }

    public static MainActivityModule_ProvideImportantPresenterFactory create(MainActivityModule module, Provider<LocalImportantRepository> localRepositoryProvider, Provider<RemoteImportantRepository> remoteRepositoryProvider) {
        return new MainActivityModule_ProvideImportantPresenterFactory(module, localRepositoryProvider, remoteRepositoryProvider);
    }

    public static ImportantPresenter provideImportantPresenter(MainActivityModule instance, LocalImportantRepository localRepository, RemoteImportantRepository remoteRepository) {
        // Throws NullPointerException rather than return a null presenter.
        return Preconditions.checkNotNullFromProvides(instance.provideImportantPresenter(localRepository, remoteRepository));
    }
}

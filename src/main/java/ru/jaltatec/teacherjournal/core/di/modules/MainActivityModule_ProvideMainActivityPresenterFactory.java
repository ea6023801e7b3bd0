/*
 * Provides MainActivityPresenter objects by handing a RemoteMainRepository, a ChatDispatcher and a
 * LocaleManager to MainActivityModule.provideMainActivityPresenter. The three providers are
 * captured by create(), and each get() resolves them and goes through the static helper, which
 * enforces a non-null result. The ChatDispatcher type here is the same one the chat presenter
 * factory consumes.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.chat.main.v2.ChatDispatcher;
import ru.jaltatec.teacherjournal.core.utils.LocaleManager;
import ru.jaltatec.teacherjournal.ui.main.presenter.MainActivityPresenter;
import ru.jaltatec.teacherjournal.ui.main.repository.RemoteMainRepository;

public final class MainActivityModule_ProvideMainActivityPresenterFactory implements Factory<MainActivityPresenter> {
    private final MainActivityModule module;

    private final Provider<RemoteMainRepository> repositoryProvider;

    private final Provider<ChatDispatcher> chatDispatcherProvider;

    private final Provider<LocaleManager> localeManagerProvider;

    /**
     * The fields are stored as passed. Nothing is resolved until get().
     */
    private MainActivityModule_ProvideMainActivityPresenterFactory(MainActivityModule module, Provider<RemoteMainRepository> repositoryProvider, Provider<ChatDispatcher> chatDispatcherProvider, Provider<LocaleManager> localeManagerProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
        this.chatDispatcherProvider = chatDispatcherProvider;
        this.localeManagerProvider = localeManagerProvider;
    }

    @Override
    public MainActivityPresenter get() {
        // The repository is resolved first, then the dispatcher, then the locale manager. If any
        // lookup fails, no presenter is built.
        return provideMainActivityPresenter(module, repositoryProvider.get(), chatDispatcherProvider.get(), localeManagerProvider.get());
    }

    public static MainActivityModule_ProvideMainActivityPresenterFactory create(MainActivityModule module, Provider<RemoteMainRepository> repositoryProvider, Provider<ChatDispatcher> chatDispatcherProvider, Provider<LocaleManager> localeManagerProvider) {
        return new MainActivityModule_ProvideMainActivityPresenterFactory(module, repositoryProvider, chatDispatcherProvider, localeManagerProvider);
    }

    public static MainActivityPresenter provideMainActivityPresenter(MainActivityModule instance, RemoteMainRepository repository, ChatDispatcher dispatcher, LocaleManager localeManager) {
        // NullPointerException if the module returns null.
        return Preconditions.checkNotNullFromProvides(instance.provideMainActivityPresenter(repository, dispatcher, localeManager));
    }
}

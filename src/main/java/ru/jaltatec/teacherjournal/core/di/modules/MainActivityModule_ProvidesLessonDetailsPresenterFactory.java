/*
 * Builds LessonDetailsPresenter objects by giving a local and a remote lesson-details repository
 * to MainActivityModule.providesLessonDetailsPresenter. The lesson-troubles factory has a static
 * method of the same name, but that one targets a different module and returns a different
 * presenter type. create() stores the module and providers. Each get() resolves both repositories
 * and calls through the static helper, which enforces a non-null result.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.ui.lesson.presenter.LessonDetailsPresenter;
import ru.jaltatec.teacherjournal.ui.lesson.repository.LocalLessonDetailsRepository;
import ru.jaltatec.teacherjournal.ui.lesson.repository.RemoteLessonDetailsRepository;

public final class MainActivityModule_ProvidesLessonDetailsPresenterFactory implements Factory<LessonDetailsPresenter> {
    private final MainActivityModule module;

    private final Provider<LocalLessonDetailsRepository> localRepositoryProvider;

    private final Provider<RemoteLessonDetailsRepository> remoteRepositoryProvider;

    /**
     * Private; create() is the only entry point. The fields are not checked.
     */
    private MainActivityModule_ProvidesLessonDetailsPresenterFactory(MainActivityModule module, Provider<LocalLessonDetailsRepository> localRepositoryProvider, Provider<RemoteLessonDetailsRepository> remoteRepositoryProvider) {
        this.module = module;
        this.localRepositoryProvider = localRepositoryProvider;
        this.remoteRepositoryProvider = remoteRepositoryProvider;
    }

    @Override
    public LessonDetailsPresenter get() {
        // The local provider is queried before the remote one. Nothing is memoised between calls.
        return providesLessonDetailsPresenter(module, localRepositoryProvider.get(), remoteRepositoryProvider.get());
    }

    public static MainActivityModule_ProvidesLessonDetailsPresenterFactory create(MainActivityModule module, Provider<LocalLessonDetailsRepository> localRepositoryProvider, Provider<RemoteLessonDetailsRepository> remoteRepositoryProvider) {
        return new MainActivityModule_ProvidesLessonDetailsPresenterFactory(module, localRepositoryProvider, remoteRepositoryProvider);
    }

    public static LessonDetailsPresenter providesLessonDetailsPresenter(MainActivityModule instance, LocalLessonDetailsRepository localRepository, RemoteLessonDetailsRepository remoteRepository) {
        // A null presenter from the module becomes a NullPointerException here.
        return Preconditions.checkNotNullFromProvides(instance.providesLessonDetailsPresenter(localRepository, remoteRepository));
    }
}

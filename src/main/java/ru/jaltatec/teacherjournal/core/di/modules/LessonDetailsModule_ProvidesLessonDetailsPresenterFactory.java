/*
 * Builds the LessonDetailsPresenter for injection from the local and remote lesson-details
 * repositories, the same pair of types EditLessonWorkModule's factory takes. get() resolves both
 * and passes them to LessonDetailsModule.providesLessonDetailsPresenter, throwing a
 * NullPointerException if that returns null. create() assembles the factory from the module and
 * both providers. The static method offers the same null-checked call to a caller that already
 * holds the repositories.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.ui.lesson.presenter.LessonDetailsPresenter;
import ru.jaltatec.teacherjournal.ui.lesson.repository.LocalLessonDetailsRepository;
import ru.jaltatec.teacherjournal.ui.lesson.repository.RemoteLessonDetailsRepository;

/**
 * Supplies a LessonDetailsPresenter from LessonDetailsModule. Each get() goes back to the module with freshly resolved repositories,
 * local before remote.
 */
public final class LessonDetailsModule_ProvidesLessonDetailsPresenterFactory implements Factory<LessonDetailsPresenter> {
    private final LessonDetailsModule module;

    private final Provider<LocalLessonDetailsRepository> localRepositoryProvider;

    private final Provider<RemoteLessonDetailsRepository> remoteRepositoryProvider;

    private LessonDetailsModule_ProvidesLessonDetailsPresenterFactory(LessonDetailsModule module, Provider<LocalLessonDetailsRepository> localRepositoryProvider, Provider<RemoteLessonDetailsRepository> remoteRepositoryProvider) {
        this.module = module;
        this.localRepositoryProvider = localRepositoryProvider;
        this.remoteRepositoryProvider = remoteRepositoryProvider;
    }

    @Override
    public LessonDetailsPresenter get() {
        // A presenter is built only when both repositories resolve; if either provider throws,
        // LessonDetailsModule is not called. This class stores no presenter, so any reuse comes
        // from scoping around it.
        return providesLessonDetailsPresenter(module, localRepositoryProvider.get(), remoteRepositoryProvider.get());
    }

    public static LessonDetailsModule_ProvidesLessonDetailsPresenterFactory create(LessonDetailsModule module, Provider<LocalLessonDetailsRepository> localRepositoryProvider, Provider<RemoteLessonDetailsRepository> remoteRepositoryProvider) {
        return new LessonDetailsModule_ProvidesLessonDetailsPresenterFactory(module, localRepositoryProvider, remoteRepositoryProvider);
    }

    public static LessonDetailsPresenter providesLessonDetailsPresenter(LessonDetailsModule instance, LocalLessonDetailsRepository localRepository, RemoteLessonDetailsRepository remoteRepository) {
        return Preconditions.checkNotNullFromProvides(instance.providesLessonDetailsPresenter(localRepository, remoteRepository));
    }
}

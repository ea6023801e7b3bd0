/*
 * Builds the ManageLessonPresenter for injection from the local and remote ManageLesson
 * repositories. get() resolves both and passes them to
 * ManageLessonModule.providesManageLessonPresenter. On a null result, checkNotNullFromProvides
 * throws a NullPointerException. create() assembles the factory from the module and both
 * providers, and the static method offers the same call to a caller that has the repositories in
 * hand.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.ui.lesson.presenter.ManageLessonPresenter;
import ru.jaltatec.teacherjournal.ui.lesson.repository.ManageLessonLocalRepository;
import ru.jaltatec.teacherjournal.ui.lesson.repository.ManageLessonRemoteRepository;

/**
 * Supplies a ManageLessonPresenter from ManageLessonModule. Each get() goes back to the module with freshly resolved repositories,
 * local before remote.
 */
public final class ManageLessonModule_ProvidesManageLessonPresenterFactory implements Factory<ManageLessonPresenter> {
    private final ManageLessonModule module;

    private final Provider<ManageLessonLocalRepository> localRepositoryProvider;

    private final Provider<ManageLessonRemoteRepository> remoteRepositoryProvider;

    private ManageLessonModule_ProvidesManageLessonPresenterFactory(ManageLessonModule module, Provider<ManageLessonLocalRepository> localRepositoryProvider, Provider<ManageLessonRemoteRepository> remoteRepositoryProvider) {
        this.module = module;
        this.localRepositoryProvider = localRepositoryProvider;
        this.remoteRepositoryProvider = remoteRepositoryProvider;
    }

    @Override
    public ManageLessonPresenter get() {
        // If either provider throws, the module is never reached. Nothing is cached, so reuse of a
        // presenter depends on scoping around this factory.
        return providesManageLessonPresenter(module, localRepositoryProvider.get(), remoteRepositoryProvider.get());
    }

    public static ManageLessonModule_ProvidesManageLessonPresenterFactory create(ManageLessonModule module, Provider<ManageLessonLocalRepository> localRepositoryProvider, Provider<ManageLessonRemoteRepository> remoteRepositoryProvider) {
        return new ManageLessonModule_ProvidesManageLessonPresenterFactory(module, localRepositoryProvider, remoteRepositoryProvider);
    }

    /**
     * The module instance is called directly, so a null instance throws before any presenter is
     * made.
     */
    public static ManageLessonPresenter providesManageLessonPresenter(ManageLessonModule instance, ManageLessonLocalRepository localRepository, ManageLessonRemoteRepository remoteRepository) {
        return Preconditions.checkNotNullFromProvides(instance.providesManageLessonPresenter(localRepository, remoteRepository));
    }
}

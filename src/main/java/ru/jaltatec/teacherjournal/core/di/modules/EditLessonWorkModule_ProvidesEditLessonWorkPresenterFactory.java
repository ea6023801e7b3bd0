/*
 * Builds the EditLessonWorkPresenter for injection out of two lesson-details repositories, one
 * local and one remote. get() resolves both through their providers and passes them to
 * EditLessonWorkModule.providesEditLessonWorkPresenter, throwing a NullPointerException if the
 * module returns null. create() assembles the factory from the module and the two providers. The
 * static method performs the same null-checked call for a caller that already holds both
 * repositories.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.ui.lesson.presenter.EditLessonWorkPresenter;
import ru.jaltatec.teacherjournal.ui.lesson.repository.LocalLessonDetailsRepository;
import ru.jaltatec.teacherjournal.ui.lesson.repository.RemoteLessonDetailsRepository;

/**
 * Supplies a EditLessonWorkPresenter from EditLessonWorkModule. Each get() goes back to the module with freshly resolved repositories,
 * local before remote.
 */
public final class EditLessonWorkModule_ProvidesEditLessonWorkPresenterFactory implements Factory<EditLessonWorkPresenter> {
    /**
     * Held for the factory's lifetime; whether each get() yields a new presenter is decided by the
     * module method and by any scoping around this factory.
     */
    private final EditLessonWorkModule module;

    private final Provider<LocalLessonDetailsRepository> localRepositoryProvider;

    private final Provider<RemoteLessonDetailsRepository> remoteRepositoryProvider;

    private EditLessonWorkModule_ProvidesEditLessonWorkPresenterFactory(EditLessonWorkModule module, Provider<LocalLessonDetailsRepository> localRepositoryProvider, Provider<RemoteLessonDetailsRepository> remoteRepositoryProvider) {
        this.module = module;
        this.localRepositoryProvider = localRepositoryProvider;
        this.remoteRepositoryProvider = remoteRepositoryProvider;
    }

    @Override
    public EditLessonWorkPresenter get() {
        // If either provider throws, the module method is never reached and no presenter is built.
        return providesEditLessonWorkPresenter(module, localRepositoryProvider.get(), remoteRepositoryProvider.get());
    }

    public static EditLessonWorkModule_ProvidesEditLessonWorkPresenterFactory create(EditLessonWorkModule module, Provider<LocalLessonDetailsRepository> localRepositoryProvider, Provider<RemoteLessonDetailsRepository> remoteRepositoryProvider) {
        return new EditLessonWorkModule_ProvidesEditLessonWorkPresenterFactory(module, localRepositoryProvider, remoteRepositoryProvider);
    }

    public static EditLessonWorkPresenter providesEditLessonWorkPresenter(EditLessonWorkModule instance, LocalLessonDetailsRepository localRepository, RemoteLessonDetailsRepository remoteRepository) {
        return Preconditions.checkNotNullFromProvides(instance.providesEditLessonWorkPresenter(localRepository, remoteRepository));
    }
}

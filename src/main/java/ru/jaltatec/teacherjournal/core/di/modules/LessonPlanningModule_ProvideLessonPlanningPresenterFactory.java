/*
 * Builds the LessonPlanningPresenter for injection from a remote and a local lesson-planning
 * repository. get() resolves both through their providers and passes them to
 * LessonPlanningModule.provideLessonPlanningPresenter, throwing a NullPointerException if it
 * returns null. create() assembles the factory, and the static method makes the same null-checked
 * call for a caller that already holds both repositories.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.ui.journal.lessonPlanning.presenter.LessonPlanningPresenter;
import ru.jaltatec.teacherjournal.ui.journal.lessonPlanning.repository.LessonPlanningLocalRepository;
import ru.jaltatec.teacherjournal.ui.journal.lessonPlanning.repository.LessonPlanningRemoteRepository;

/**
 * Supplies a LessonPlanningPresenter through the module's provider method; the component's DoubleCheck keeps the one
 * instance of its scope.
 */
public final class LessonPlanningModule_ProvideLessonPlanningPresenterFactory implements Factory<LessonPlanningPresenter> {
    private final LessonPlanningModule module;

    private final Provider<LessonPlanningRemoteRepository> remoteRepositoryProvider;

    private final Provider<LessonPlanningLocalRepository> localRepositoryProvider;

    /**
     * Unlike the other two-repository factories here, this one puts the remote repository first:
     * in the constructor, in create(), in the static method and in the module call. Anyone calling
     * these directly must pass remote before local.
     */
    private LessonPlanningModule_ProvideLessonPlanningPresenterFactory(LessonPlanningModule module, Provider<LessonPlanningRemoteRepository> remoteRepositoryProvider, Provider<LessonPlanningLocalRepository> localRepositoryProvider) {
        this.module = module;
        this.remoteRepositoryProvider = remoteRepositoryProvider;
        this.localRepositoryProvider = localRepositoryProvider;
    }

    @Override
    public LessonPlanningPresenter get() {
        // Java evaluates these arguments left to right, so the remote repository is resolved
        // before the local one; if either throws, the module is not called.
        return provideLessonPlanningPresenter(module, remoteRepositoryProvider.get(), localRepositoryProvider.get());
    }

    public static LessonPlanningModule_ProvideLessonPlanningPresenterFactory create(LessonPlanningModule module, Provider<LessonPlanningRemoteRepository> remoteRepositoryProvider, Provider<LessonPlanningLocalRepository> localRepositoryProvider) {
        return new LessonPlanningModule_ProvideLessonPlanningPresenterFactory(module, remoteRepositoryProvider, localRepositoryProvider);
    }

    public static LessonPlanningPresenter provideLessonPlanningPresenter(LessonPlanningModule instance, LessonPlanningRemoteRepository remoteRepository, LessonPlanningLocalRepository localRepository) {
        return Preconditions.checkNotNullFromProvides(instance.provideLessonPlanningPresenter(remoteRepository, localRepository));
    }
}

/*
 * Wraps one AddLessonWorkModule method as a Factory. A caller obtains an instance through create
 * and calls get whenever it needs a presenter. The static method lets code that already holds both
 * repositories call the module directly, with the same null check.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.ui.lesson.presenter.AddLessonWorkPresenter;
import ru.jaltatec.teacherjournal.ui.lesson.repository.LocalLessonDetailsRepository;
import ru.jaltatec.teacherjournal.ui.lesson.repository.RemoteLessonDetailsRepository;

/**
 * Supplies a AddLessonWorkPresenter from AddLessonWorkModule. Each get() goes back to the module with freshly resolved repositories,
 * local before remote.
 */
public final class AddLessonWorkModule_ProvidesEditLessonWorkPresenterFactory implements Factory<AddLessonWorkPresenter> {
    /**
     * The module whose provider method is called; the same instance serves every get.
     */
    private final AddLessonWorkModule module;

    /**
     * Resolved again on every get, so whether each presenter gets a new repository depends on how
     * this provider is scoped.
     */
    private final Provider<LocalLessonDetailsRepository> localRepositoryProvider;

    private final Provider<RemoteLessonDetailsRepository> remoteRepositoryProvider;

    /**
     * Private, so instances come only from create.
     */
    private AddLessonWorkModule_ProvidesEditLessonWorkPresenterFactory(AddLessonWorkModule module, Provider<LocalLessonDetailsRepository> localRepositoryProvider, Provider<RemoteLessonDetailsRepository> remoteRepositoryProvider) {
        this.module = module;
        this.localRepositoryProvider = localRepositoryProvider;
        this.remoteRepositoryProvider = remoteRepositoryProvider;
    }

    @Override
    public AddLessonWorkPresenter get() {
        return providesEditLessonWorkPresenter(module, localRepositoryProvider.get(), remoteRepositoryProvider.get());
    }

    public static AddLessonWorkModule_ProvidesEditLessonWorkPresenterFactory create(AddLessonWorkModule module, Provider<LocalLessonDetailsRepository> localRepositoryProvider, Provider<RemoteLessonDetailsRepository> remoteRepositoryProvider) {
        return new AddLessonWorkModule_ProvidesEditLessonWorkPresenterFactory(module, localRepositoryProvider, remoteRepositoryProvider);
    }

    public static AddLessonWorkPresenter providesEditLessonWorkPresenter(AddLessonWorkModule instance, LocalLessonDetailsRepository localRepository, RemoteLessonDetailsRepository remoteRepository) {
        // checkNotNullFromProvides throws NullPointerException when the module returns null,
        // because the provider method is not marked nullable.
        return Preconditions.checkNotNullFromProvides(instance.providesEditLessonWorkPresenter(localRepository, remoteRepository));
    }
}

/*
 * Supplies LessonTroubleDetailsPresenter objects through Dagger's Factory interface by delegating
 * to LessonTroublesDetailsModule. The factory holds the module and two repository providers. Each
 * get() pulls one local and one remote repository from them and hands both to the static helper,
 * which calls the module method and rejects a null result. Instances come only from create(), and
 * the static helper can be called on its own when the repositories are already at hand.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.ui.important.troubledetails.presenter.LessonTroubleDetailsPresenter;
import ru.jaltatec.teacherjournal.ui.important.troubledetails.repository.LessonTroublesLocalRepository;
import ru.jaltatec.teacherjournal.ui.important.troubledetails.repository.LessonTroublesRemoteRepository;

public final class LessonTroublesDetailsModule_ProvidesLessonDetailsPresenterFactory implements Factory<LessonTroubleDetailsPresenter> {
    private final LessonTroublesDetailsModule module;

    private final Provider<LessonTroublesLocalRepository> localRepositoryProvider;

    private final Provider<LessonTroublesRemoteRepository> remoteRepositoryProvider;

    /**
     * Private, so create() is the only way in. The references are stored without a null check, so
     * a null provider fails only later, inside get().
     */
    private LessonTroublesDetailsModule_ProvidesLessonDetailsPresenterFactory(LessonTroublesDetailsModule module, Provider<LessonTroublesLocalRepository> localRepositoryProvider, Provider<LessonTroublesRemoteRepository> remoteRepositoryProvider) {
        this.module = module;
        this.localRepositoryProvider = localRepositoryProvider;
        this.remoteRepositoryProvider = remoteRepositoryProvider;
    }

    @Override
    public LessonTroubleDetailsPresenter get() {
        // Java evaluates arguments left to right, so the local repository is requested before the
        // remote one. Nothing is cached, so every call repeats both lookups and the module call.
        return providesLessonDetailsPresenter(module, localRepositoryProvider.get(), remoteRepositoryProvider.get());
    }

    public static LessonTroublesDetailsModule_ProvidesLessonDetailsPresenterFactory create(LessonTroublesDetailsModule module, Provider<LessonTroublesLocalRepository> localRepositoryProvider, Provider<LessonTroublesRemoteRepository> remoteRepositoryProvider) {
        return new LessonTroublesDetailsModule_ProvidesLessonDetailsPresenterFactory(module, localRepositoryProvider, remoteRepositoryProvider);
    }

    public static LessonTroubleDetailsPresenter providesLessonDetailsPresenter(LessonTroublesDetailsModule instance, LessonTroublesLocalRepository localRepository, LessonTroublesRemoteRepository remoteRepository) {
        // Throws NullPointerException when the module method returns null, so a null presenter
        // never reaches the caller.
        return Preconditions.checkNotNullFromProvides(instance.providesLessonDetailsPresenter(localRepository, remoteRepository));
    }
}

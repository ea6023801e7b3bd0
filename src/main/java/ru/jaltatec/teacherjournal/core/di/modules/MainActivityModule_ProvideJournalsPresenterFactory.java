/*
 * Builds JournalsPresenter objects from the same three dependency types as the class-teacher
 * journal factory: local journals repository, remote journals repository and
 * CurrentSchoolPipeline. Here they go to MainActivityModule.provideJournalsPresenter instead.
 * create() stores the module and providers. Each get() resolves all three and passes them through
 * the static helper, which invokes the module and rejects null. Sharing of the pipeline between
 * the two presenters is decided by the providers supplied, not here.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.ui.journal.presenter.CurrentSchoolPipeline;
import ru.jaltatec.teacherjournal.ui.journal.presenter.JournalsPresenter;
import ru.jaltatec.teacherjournal.ui.journal.repository.LocalJournalsRepository;
import ru.jaltatec.teacherjournal.ui.journal.repository.RemoteJournalsRepository;

public final class MainActivityModule_ProvideJournalsPresenterFactory implements Factory<JournalsPresenter> {
    private final MainActivityModule module;

    private final Provider<LocalJournalsRepository> localRepositoryProvider;

    private final Provider<RemoteJournalsRepository> remoteRepositoryProvider;

    private final Provider<CurrentSchoolPipeline> currentSchoolPipelineProvider;

    /**
     * Only create() constructs this. The argument order matches the parameter order of the static
     * helper.
     */
    private MainActivityModule_ProvideJournalsPresenterFactory(MainActivityModule module, Provider<LocalJournalsRepository> localRepositoryProvider, Provider<RemoteJournalsRepository> remoteRepositoryProvider, Provider<CurrentSchoolPipeline> currentSchoolPipelineProvider) {
        this.module = module;
        this.localRepositoryProvider = localRepositoryProvider;
        this.remoteRepositoryProvider = remoteRepositoryProvider;
        this.currentSchoolPipelineProvider = currentSchoolPipelineProvider;
    }

    @Override
    public JournalsPresenter get() {
        // The three provider lookups run left to right before the module is invoked, and none of
        // their results are kept between calls.
        return provideJournalsPresenter(module, localRepositoryProvider.get(), remoteRepositoryProvider.get(), currentSchoolPipelineProvider.get());
    }

    public static MainActivityModule_ProvideJournalsPresenterFactory create(MainActivityModule module, Provider<LocalJournalsRepository> localRepositoryProvider, Provider<RemoteJournalsRepository> remoteRepositoryProvider, Provider<CurrentSchoolPipeline> currentSchoolPipelineProvider) {
        return new MainActivityModule_ProvideJournalsPresenterFactory(module, localRepositoryProvider, remoteRepositoryProvider, currentSchoolPipelineProvider);
    }

    public static JournalsPresenter provideJournalsPresenter(MainActivityModule instance, LocalJournalsRepository localRepository, RemoteJournalsRepository remoteRepository, CurrentSchoolPipeline pipeline) {
        // A null result from the module method raises NullPointerException here.
        return Preconditions.checkNotNullFromProvides(instance.provideJournalsPresenter(localRepository, remoteRepository, pipeline));
    }
}

/*
 * Creates ClassTeacherJournalPresenter objects from a local journals repository, a remote journals
 * repository and a CurrentSchoolPipeline, each taken from its own provider. get() resolves the
 * three dependencies and sends them through the static helper to
 * MainActivityModule.provideClassTeacherJournalsPresenter, which must not return null. The
 * journals presenter factory in this package asks for the same three dependency types. Whether
 * both presenters see one pipeline instance depends only on the providers passed to each create().
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.ui.journal.presenter.ClassTeacherJournalPresenter;
import ru.jaltatec.teacherjournal.ui.journal.presenter.CurrentSchoolPipeline;
import ru.jaltatec.teacherjournal.ui.journal.repository.LocalJournalsRepository;
import ru.jaltatec.teacherjournal.ui.journal.repository.RemoteJournalsRepository;

public final class MainActivityModule_ProvideClassTeacherJournalsPresenterFactory implements Factory<ClassTeacherJournalPresenter> {
    private final MainActivityModule module;

    private final Provider<LocalJournalsRepository> localRepositoryProvider;

    private final Provider<RemoteJournalsRepository> remoteRepositoryProvider;

    private final Provider<CurrentSchoolPipeline> currentSchoolPipelineProvider;

    /**
     * The four arguments must arrive in the same order as in create(). The providers are held, not
     * resolved, until get() runs.
     */
    private MainActivityModule_ProvideClassTeacherJournalsPresenterFactory(MainActivityModule module, Provider<LocalJournalsRepository> localRepositoryProvider, Provider<RemoteJournalsRepository> remoteRepositoryProvider, Provider<CurrentSchoolPipeline> currentSchoolPipelineProvider) {
        this.module = module;
        this.localRepositoryProvider = localRepositoryProvider;
        this.remoteRepositoryProvider = remoteRepositoryProvider;
        this.currentSchoolPipelineProvider = currentSchoolPipelineProvider;
    }

    @Override
    public ClassTeacherJournalPresenter get() {
        // Dependencies are resolved in the order local, remote, then pipeline. An exception from
        // any provider propagates, and the module is not called.
        return provideClassTeacherJournalsPresenter(module, localRepositoryProvider.get(), remoteRepositoryProvider.get(), currentSchoolPipelineProvider.get());
    }

    public static MainActivityModule_ProvideClassTeacherJournalsPresenterFactory create(MainActivityModule module, Provider<LocalJournalsRepository> localRepositoryProvider, Provider<RemoteJournalsRepository> remoteRepositoryProvider, Provider<CurrentSchoolPipeline> currentSchoolPipelineProvider) {
        return new MainActivityModule_ProvideClassTeacherJournalsPresenterFactory(module, localRepositoryProvider, remoteRepositoryProvider, currentSchoolPipelineProvider);
    }

    public static ClassTeacherJournalPresenter provideClassTeacherJournalsPresenter(MainActivityModule instance, LocalJournalsRepository localRepository, RemoteJournalsRepository remoteRepository, CurrentSchoolPipeline pipeline) {
        // checkNotNullFromProvides turns a null module result into a NullPointerException.
        return Preconditions.checkNotNullFromProvides(instance.provideClassTeacherJournalsPresenter(localRepository, remoteRepository, pipeline));
    }
}

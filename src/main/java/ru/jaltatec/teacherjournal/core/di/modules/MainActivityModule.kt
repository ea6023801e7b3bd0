/*
 * Builds the presenters used under the main activity, each bound to MainActivityScope so that one
 * component of that scope hands out a single instance of each. The module is created with the
 * MainActivity and an application Context: the activity goes only into MainActivityPresenter, and
 * the context goes into ImportantPresenter and LessonDetailsPresenter. Repositories,
 * LocaleManager, ChatCache and ExternalDataProvider come from the Dagger graph, while the sferum
 * chat provider and post pipeline are read from GlobalDependencyHolder when each presenter is
 * built. ChatDispatcher is itself scoped here, so MainActivityPresenter and ChatsPresenter get the
 * same dispatcher within one component.
 */
package ru.jaltatec.teacherjournal.core.di.modules

import android.content.Context
import dagger.Module
import dagger.Provides
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import ru.jaltatec.chat.main.v2.ChatCache
import ru.jaltatec.chat.main.v2.ChatDispatcher
import ru.jaltatec.chat.main.v2.ExternalDataProvider
import ru.jaltatec.teacherjournal.core.app.Storage
import ru.jaltatec.teacherjournal.core.di.GlobalDependencyHolder
import ru.jaltatec.teacherjournal.core.di.scopes.MainActivityScope
import ru.jaltatec.teacherjournal.core.utils.LocaleManager
import ru.jaltatec.teacherjournal.ui.communicatioin.chat.presenter.ChatsPresenter
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.repository.ChatsRemoteRepository
import ru.jaltatec.teacherjournal.ui.communicatioin.sferum.presentation.SferumChatPresenter
import ru.jaltatec.teacherjournal.ui.important.presenter.ImportantPresenter
import ru.jaltatec.teacherjournal.ui.important.repository.LocalImportantRepository
import ru.jaltatec.teacherjournal.ui.important.repository.RemoteImportantRepository
import ru.jaltatec.teacherjournal.ui.journal.presenter.ClassTeacherJournalPresenter
import ru.jaltatec.teacherjournal.ui.journal.presenter.CurrentSchoolPipeline
import ru.jaltatec.teacherjournal.ui.journal.presenter.JournalsPresenter
import ru.jaltatec.teacherjournal.ui.journal.repository.LocalJournalsRepository
import ru.jaltatec.teacherjournal.ui.journal.repository.RemoteJournalsRepository
import ru.jaltatec.teacherjournal.ui.lesson.presenter.LessonDetailsPresenter
import ru.jaltatec.teacherjournal.ui.lesson.repository.LocalLessonDetailsRepository
import ru.jaltatec.teacherjournal.ui.lesson.repository.RemoteLessonDetailsRepository
import ru.jaltatec.teacherjournal.ui.main.presenter.MainActivityPresenter
import ru.jaltatec.teacherjournal.ui.main.repository.RemoteMainRepository
import ru.jaltatec.teacherjournal.ui.main.view.MainActivity
import ru.jaltatec.teacherjournal.ui.profile.presenter.ProfilePresenter
import ru.jaltatec.teacherjournal.ui.profile.repository.LocalProfileRepository
import ru.jaltatec.teacherjournal.ui.profile.repository.ProfileRemoteRepository
import ru.jaltatec.teacherjournal.ui.schedule.presenter.SchedulePresenter
import ru.jaltatec.teacherjournal.ui.schedule.repository.LocalScheduleRepository
import ru.jaltatec.teacherjournal.ui.schedule.repository.RemoteScheduleRepository

@Module
class MainActivityModule(val activity: MainActivity, val applicationContext: Context) {
    @MainActivityScope
    @Provides
    fun provideMainActivityPresenter(
        repository: RemoteMainRepository,
        chatDispatcher: ChatDispatcher,
        localeManager: LocaleManager,
    ): MainActivityPresenter {
        // The arguments are positional, so they must follow the presenter constructor's order:
        // activity, repository, dispatcher, locale manager.
        return MainActivityPresenter(activity, repository, chatDispatcher, localeManager)
    }

    @MainActivityScope
    @Provides
    fun provideSchedulePresenter(
        localRepository: LocalScheduleRepository,
        remoteRepository: RemoteScheduleRepository,
    ): SchedulePresenter {
        // view = null creates the presenter with no view attached.
        return SchedulePresenter(view = null, localRepository = localRepository, remoteRepository = remoteRepository)
    }

    @MainActivityScope
    @Provides
    fun provideProfilePresenter(
        localRepository: LocalProfileRepository,
        remoteRepository: ProfileRemoteRepository,
    ): ProfilePresenter {
        return ProfilePresenter(
            localRepository = localRepository,
            remoteRepository = remoteRepository
        )
    }

    @MainActivityScope
    @Provides
    fun provideJournalsPresenter(
        localRepository: LocalJournalsRepository,
        remoteRepository: RemoteJournalsRepository,
        currentSchoolPipeline: CurrentSchoolPipeline
    ): JournalsPresenter {
        // JournalsPresenter and ClassTeacherJournalPresenter take the same three dependency types;
        // CurrentSchoolPipeline comes through SystemModule, which reads it from
        // GlobalDependencyHolder without Dagger caching.
        return JournalsPresenter(
            localRepository = localRepository,
            remoteRepository = remoteRepository,
            currentSchoolPipeline = currentSchoolPipeline
        )
    }

    @MainActivityScope
    @Provides
    fun provideClassTeacherJournalsPresenter(
        localRepository: LocalJournalsRepository,
        remoteRepository: RemoteJournalsRepository,
        currentSchoolPipeline: CurrentSchoolPipeline
    ): ClassTeacherJournalPresenter {
        // Unlike JournalsPresenter, this one also gets the sferum chat provider, the same
        // GlobalDependencyHolder property read by the Important, SferumChat and WeeklyJournal
        // presenters.
        return ClassTeacherJournalPresenter(
            localRepository = localRepository,
            remoteRepository = remoteRepository,
            currentSchoolPipeline = currentSchoolPipeline,
            sferumSelectedChatProvider = GlobalDependencyHolder.sferumCurrentChatProvider
        )
    }

    @MainActivityScope
    @Provides
    fun provideImportantPresenter(localRepository: LocalImportantRepository, remoteRepository: RemoteImportantRepository): ImportantPresenter {
        // Besides the repositories, this presenter gets the module's application context, plus the
        // post pipeline and sferum chat provider from GlobalDependencyHolder; PostDetailsPresenter
        // reads the same postPipeline property.
        return ImportantPresenter(
            localRepository = localRepository,
            remoteRepository = remoteRepository,
            applicationContext = applicationContext,
            postPipeline = GlobalDependencyHolder.postPipeline,
            sferumSelectedChatProvider = GlobalDependencyHolder.sferumCurrentChatProvider
        )
    }

    @MainActivityScope
    @Provides
    fun provideChatPresenter(chatDispatcher: ChatDispatcher, remoteRepository: ChatsRemoteRepository): ChatsPresenter {
        // Schedulers are fixed here rather than injected: io() for background work and the Android
        // main thread for results, with the Storage object passed directly.
        return ChatsPresenter(chatDispatcher = chatDispatcher,
                remoteRepository = remoteRepository,
                storage = Storage,
                ioScheduler = Schedulers.io(),
                androidSchedulers = AndroidSchedulers.mainThread()
            )
    }

    @MainActivityScope
    @Provides
    fun provideSferumChatPresenter(): SferumChatPresenter {
        // Takes no injected parameters; Storage serves as the settings repository, the same object
        // SystemModule binds as LanguageRepository.
        return SferumChatPresenter(
            settingsRepository = Storage,
            sferumSelectedChatProvider = GlobalDependencyHolder.sferumCurrentChatProvider
        )
    }

    @MainActivityScope
    @Provides
    fun provideChatDispatcher(chatCache: ChatCache, externalDataProvider: ExternalDataProvider): ChatDispatcher {
        // The scope caches this dispatcher per component; whether separate components share one
        // dispatcher depends on what GlobalDependencyHolder.getChatDispatcher returns.
        return GlobalDependencyHolder.getChatDispatcher(chatCache = chatCache, externalDataProvider = externalDataProvider,
            backgroundScheduler = Schedulers.io(), mainThreadScheduler = AndroidSchedulers.mainThread())
    }

    @MainActivityScope
    @Provides
    fun providesLessonDetailsPresenter(localRepository: LocalLessonDetailsRepository,
                                       remoteRepository: RemoteLessonDetailsRepository): LessonDetailsPresenter {
        // The local repository goes into the parameter named repository, the view is null, and the
        // application context is passed along.
        return LessonDetailsPresenter(view = null, repository = localRepository, remoteRepository = remoteRepository,
            applicationContext = applicationContext)
    }
}

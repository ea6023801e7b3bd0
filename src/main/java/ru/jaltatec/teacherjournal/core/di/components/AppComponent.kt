/*
 * Declares the root Dagger graph for the app, built from the network, system and database modules
 * and scoped as @Singleton. It has two kinds of entry points: inject overloads that fill the
 * @Inject members of an object passed in, and factory methods that build child subcomponents from
 * a module instance. Singleton bindings live as long as the generated component instance. Every
 * subcomponent built from that instance shares them.
 */
package ru.jaltatec.teacherjournal.core.di.components

import dagger.Component
import javax.inject.Singleton
import ru.jaltatec.esiaauthorizator.view.EsiaAuthorizationActivity
import ru.jaltatec.teacherjournal.core.UploadIntentService
import ru.jaltatec.teacherjournal.core.activity.AccountableActivity
import ru.jaltatec.teacherjournal.core.activity.BaseActivity
import ru.jaltatec.teacherjournal.core.app.TeacherJournalApp
import ru.jaltatec.teacherjournal.core.di.modules.AddLessonWorkModule
import ru.jaltatec.teacherjournal.core.di.modules.ChatDetailsModule
import ru.jaltatec.teacherjournal.core.di.modules.ChatMembersScreenModule
import ru.jaltatec.teacherjournal.core.di.modules.CheckPushModule
import ru.jaltatec.teacherjournal.core.di.modules.CreatePostModule
import ru.jaltatec.teacherjournal.core.di.modules.DatabaseModule
import ru.jaltatec.teacherjournal.core.di.modules.EditLessonWorkModule
import ru.jaltatec.teacherjournal.core.di.modules.GroupPageModule
import ru.jaltatec.teacherjournal.core.di.modules.JournalDetailsModule
import ru.jaltatec.teacherjournal.core.di.modules.LessonDetailsModule
import ru.jaltatec.teacherjournal.core.di.modules.LessonPlanningModule
import ru.jaltatec.teacherjournal.core.di.modules.LessonTroublesDetailsModule
import ru.jaltatec.teacherjournal.core.di.modules.MainActivityModule
import ru.jaltatec.teacherjournal.core.di.modules.ManageLessonModule
import ru.jaltatec.teacherjournal.core.di.modules.NetworkModule
import ru.jaltatec.teacherjournal.core.di.modules.PostDetailsModule
import ru.jaltatec.teacherjournal.core.di.modules.SystemModule
import ru.jaltatec.teacherjournal.core.di.modules.UnsentModule
import ru.jaltatec.teacherjournal.core.di.modules.WeeklyJournalModule
import ru.jaltatec.teacherjournal.core.fcm.MessagingService
import ru.jaltatec.teacherjournal.core.network.RemoteRepository
import ru.jaltatec.teacherjournal.core.network.RetryManager
import ru.jaltatec.teacherjournal.core.presenter.BasePresenter
import ru.jaltatec.teacherjournal.core.utils.NotificationUtils
import ru.jaltatec.teacherjournal.core.workManager.SyncLessonsWorker
import ru.jaltatec.teacherjournal.core.workManager.SyncMarksWorker
import ru.jaltatec.teacherjournal.core.workManager.SyncWeeklyMarksWorker
import ru.jaltatec.teacherjournal.core.workManager.SyncWorksWorker
import ru.jaltatec.teacherjournal.ui.group.post.repository.RemotePostDetailsRepositoryImpl
import ru.jaltatec.teacherjournal.ui.group.presenter.GroupPagePresenter
import ru.jaltatec.teacherjournal.ui.journal.presenter.JournalDetailsPresenter
import ru.jaltatec.teacherjournal.ui.journal.repository.LocalJournalRepository
import ru.jaltatec.teacherjournal.ui.journal.repository.LocalJournalsRepositoryImpl
import ru.jaltatec.teacherjournal.ui.journal.view.RootJournalsFragment
import ru.jaltatec.teacherjournal.ui.lesson.presenter.LessonDetailsPresenter
import ru.jaltatec.teacherjournal.ui.lesson.repository.LocalLessonDetailsRepositoryImpl
import ru.jaltatec.teacherjournal.ui.login.TeacherJournalAuthenticatorService
import ru.jaltatec.teacherjournal.ui.login.view.LoginActivity
import ru.jaltatec.teacherjournal.ui.profile.presenter.ProfilePresenter
import ru.jaltatec.teacherjournal.ui.profile.repository.LocalProfileRepositoryImpl
import ru.jaltatec.teacherjournal.ui.schedule.repository.LocalScheduleRepositoryImpl

/**
 * Only these three modules feed the root graph; the screen-level modules are passed to the init
 * methods below and belong to the subcomponents.
 */
@Component(
    modules = [NetworkModule::class,
        SystemModule::class,
        DatabaseModule::class]
)
@Singleton
interface AppComponent {
    //inject into
    fun inject(esiaAuthorizationActivity: EsiaAuthorizationActivity)
    fun inject(uploadIntentService: UploadIntentService)
    fun inject(accountableActivity: AccountableActivity)
    fun inject(baseActivity: BaseActivity)
    fun inject(teacherJournalApp: TeacherJournalApp)
    fun inject(messagingService: MessagingService)
    fun inject(remoteRepository: RemoteRepository)
    fun inject(retryManager: RetryManager)
    /**
     * Calling inject(this) inside BasePresenter selects this overload whatever the runtime
     * subclass is, because Kotlin picks the overload at compile time.
     */
    fun inject(basePresenter: BasePresenter)
    fun inject(notificationUtils: NotificationUtils)
    /**
     * Members injection works on instances Dagger did not construct; such an object gets its
     * dependencies only when it, or whoever creates it, calls the matching overload.
     */
    fun inject(syncLessonWork: SyncLessonsWorker)
    fun inject(syncMarksWorker: SyncMarksWorker)
    fun inject(worker: SyncWeeklyMarksWorker)
    fun inject(syncWorksWorker: SyncWorksWorker)
    fun inject(localPostDetailsRepository: RemotePostDetailsRepositoryImpl)
    fun inject(groupPagePresenter: GroupPagePresenter)
    fun inject(journalDetailsPresenter: JournalDetailsPresenter)
    /**
     * This overload and the next take distinct parameter types, so each fills only the members its
     * own type exposes.
     */
    fun inject(repository: LocalJournalRepository)
    fun inject(remoteJournalsRepository: LocalJournalsRepositoryImpl)
    fun inject(rootJournalsFragment: RootJournalsFragment)
    fun inject(lessonDetailsPresenter: LessonDetailsPresenter)
    fun inject(remoteLessonDetailsRepository: LocalLessonDetailsRepositoryImpl)
    fun inject(teacherJournalAuthenticatorService: TeacherJournalAuthenticatorService)
    fun inject(loginActivity: LoginActivity)
    fun inject(profilePresenter: ProfilePresenter)
    fun inject(localProfileRepository: LocalProfileRepositoryImpl)
    fun inject(localScheduleRepository: LocalScheduleRepositoryImpl)


    //init sub components
    fun initWeeklyJournalComponent(module: WeeklyJournalModule): WeeklyJournalComponent
    /**
     * Each call returns a new subcomponent that holds the given module instance and can use every
     * binding of this component; its scoped bindings last only as long as that returned object.
     */
    fun initMainActivityComponent(module: MainActivityModule): MainActivityComponent
    fun initLessonPlanningComponent(module: LessonPlanningModule): LessonPlanningComponent
    fun initPostDetailsComponent(module: PostDetailsModule): PostDetailsComponent
    /**
     * Keeping the returned AddWorkComponent is what keeps its AddWorkScope bindings shared between
     * injections.
     */
    fun initAddWorkComponent(module: AddLessonWorkModule): AddWorkComponent
    fun initUnsentComponent(module: UnsentModule): UnsentComponent
    fun initCheckPushComponent(module: CheckPushModule): CheckPushComponent
    fun initGroupPageComponent(module: GroupPageModule): GroupPageComponent
    fun initCreatePostComponent(module: CreatePostModule): CreatePostComponent
    fun initJournalDetailsComponent(module: JournalDetailsModule): JournalDetailsComponent
    fun initLessonDetailsComponent(module: LessonDetailsModule): LessonDetailsComponent
    fun initManageLessonComponent(module: ManageLessonModule): ManageLessonComponent
    fun initLessonTroubleDetailsComponent(module: LessonTroublesDetailsModule): LessonTroubleDetailsComponent
    fun initEditLessonWorkComponent(module: EditLessonWorkModule): EditLessonWorkComponent
    fun initChatDetailsComponent(module: ChatDetailsModule): ChatDetailsComponent
    /**
     * Dagger checks each factory at compile time: the module argument must be one the subcomponent
     * declares, and any missing binding fails the build.
     */
    fun initParticipantsComponent(module: ChatMembersScreenModule): ChatMembersScreenComponent
}

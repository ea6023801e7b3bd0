/*
 * Holds the single application-wide Dagger graph and caches one instance of each screen
 * subcomponent built from it. initAppComponent must run first: it stores the application context
 * and builds the root graph with network, system and database modules, and the init methods
 * afterwards read that graph, some of them the stored context too. Each initX method returns the
 * cached subcomponent if one exists, otherwise asks the root graph to create it with a fresh
 * module and caches the result. The matching killX method clears that cache, so the next initX
 * builds a new subcomponent and, with it, new scoped objects.
 */
package ru.jaltatec.teacherjournal.core.di.components

import android.content.Context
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
import ru.jaltatec.teacherjournal.ui.journal.view.JournalDetailsView
import ru.jaltatec.teacherjournal.ui.lesson.view.AddWorkView
import ru.jaltatec.teacherjournal.ui.lesson.view.EditWorkView
import ru.jaltatec.teacherjournal.ui.lesson.view.LessonDetailsView
import ru.jaltatec.teacherjournal.ui.main.view.MainActivity

object AppComponentManager {
    /**
     * Set only by initAppComponent; reading it earlier throws
     * UninitializedPropertyAccessException, so every initX call depends on that first step.
     */
    lateinit var appComponent: AppComponent
    /**
     * Each nullable field below caches one subcomponent: null means it was never built or its kill
     * method cleared it, and a non-null value is handed back unchanged by the matching init
     * method.
     */
    private var lessonDetailsComponent: LessonDetailsComponent? = null
    private var journalDetailsComponent: JournalDetailsComponent? = null
    private var lessonWorkComponent: EditLessonWorkComponent? = null
    private var addWorkComponent: AddWorkComponent? = null
    private var mainActivityComponent: MainActivityComponent? = null
    private var groupPageComponent: GroupPageComponent? = null
    private var postDetailsComponent: PostDetailsComponent? = null
    private var lessonTroubleDetailsComponent: LessonTroubleDetailsComponent? = null
    private var unsentComponent: UnsentComponent? = null
    private var createPostComponent: CreatePostComponent? = null
    private var lessonPlanningComponent: LessonPlanningComponent? = null
    private var manageLessonComponent: ManageLessonComponent? = null
    private var checkPushComponent: CheckPushComponent? = null
    private var chatDetailsComponent: ChatDetailsComponent? = null
    private var chatMembersScreenComponent: ChatMembersScreenComponent? = null
    private var weeklyJournalComponent: WeeklyJournalComponent? = null


    /**
     * Captured in initAppComponent and reused by initAddLessonWorkComponent and
     * initWeeklyJournalComponent, which take no context of their own; like appComponent it throws
     * if read before initialization.
     */
    private lateinit var applicationContext: Context

    /**
     * Meant to be called with the application context before any other method here; calling it
     * again rebuilds the root graph but leaves already cached subcomponents, created from the
     * earlier graph, in place.
     */
    fun initAppComponent(applicationContext: Context) {
        this.applicationContext = applicationContext
        // The same context is passed to all three root modules.
        appComponent =
            DaggerAppComponent.builder().networkModule(NetworkModule(applicationContext))
                .systemModule(SystemModule(applicationContext))
                .databaseModule(DatabaseModule(applicationContext)).build()
    }

    /**
     * The view only matters on the first call: while a component is cached, a later call with a
     * different view gets the component built around the first view until
     * killLessonDetailsComponent is called.
     */
    fun initLessonDetailsComponent(view: LessonDetailsView): LessonDetailsComponent {
        lessonDetailsComponent = lessonDetailsComponent
            ?: appComponent.initLessonDetailsComponent(LessonDetailsModule(view))
        // The cast is needed because the field is a mutable property, so the compiler cannot
        // smart-cast it to non-null even right after the elvis assignment above stored a value in
        // it.
        return lessonDetailsComponent as LessonDetailsComponent
    }

    /**
     * Without this call, the next init reuses the component built for the earlier view instead of
     * building a new one.
     */
    fun killLessonDetailsComponent() {
        lessonDetailsComponent = null
    }

    fun initJournalDetailsComponent(view: JournalDetailsView): JournalDetailsComponent {
        journalDetailsComponent = journalDetailsComponent
            ?: appComponent.initJournalDetailsComponent(JournalDetailsModule(view))
        return journalDetailsComponent as JournalDetailsComponent
    }

    fun killJournalDetailsComponent() {
        journalDetailsComponent = null
    }

    fun initEditLessonWorkComponent(workView: EditWorkView): EditLessonWorkComponent {
        lessonWorkComponent = lessonWorkComponent
            ?: appComponent.initEditLessonWorkComponent(EditLessonWorkModule(workView))
        return lessonWorkComponent as EditLessonWorkComponent
    }

    fun killEditLessonWorkComponent() {
        lessonWorkComponent = null
    }

    fun initAddLessonWorkComponent(view: AddWorkView): AddWorkComponent {
        // Unlike most modules here, this one gets both the view and the stored application
        // context, so initAppComponent must have run.
        addWorkComponent = addWorkComponent
            ?: appComponent.initAddWorkComponent(AddLessonWorkModule(view, applicationContext))
        return addWorkComponent as AddWorkComponent
    }

    fun killAddLessonWorkComponent() {
        addWorkComponent = null
    }

    fun initMainActivityComponent(activity: MainActivity): MainActivityComponent {
        // The module gets both the activity and its application context; a cached component keeps
        // the first activity passed in until killMainActivityComponent runs.
        mainActivityComponent = mainActivityComponent
            ?: appComponent.initMainActivityComponent(
                MainActivityModule(
                    activity = activity,
                    applicationContext = activity.applicationContext
                )
            )
        return mainActivityComponent as MainActivityComponent
    }

    fun killMainActivityComponent() {
        mainActivityComponent = null
    }

    fun initGroupPageActivityComponent(context: Context): GroupPageComponent {
        // The caller's context is reduced to its application context before it reaches the module,
        // so any Context can be passed as the argument.
        groupPageComponent = groupPageComponent
            ?: appComponent.initGroupPageComponent(
                GroupPageModule(
                    applicationContext = context.applicationContext
                )
            )
        return groupPageComponent as GroupPageComponent
    }

    fun killGroupPageActivityComponent() {
        groupPageComponent = null
    }

    /**
     * The module is built with no arguments, so nothing from the caller shapes the component; the
     * first call after a kill creates a new one.
     */
    fun initPostDetailsComponent(): PostDetailsComponent {
        postDetailsComponent = postDetailsComponent
            ?: appComponent.initPostDetailsComponent(PostDetailsModule())
        return postDetailsComponent as PostDetailsComponent
    }

    fun killPostDetailsComponent() {
        postDetailsComponent = null
    }

    fun initLessonTroubleDetailsComponent(): LessonTroubleDetailsComponent {
        lessonTroubleDetailsComponent = lessonTroubleDetailsComponent
            ?: appComponent.initLessonTroubleDetailsComponent(LessonTroublesDetailsModule())
        return lessonTroubleDetailsComponent as LessonTroubleDetailsComponent
    }

    fun killLessonTroubleDetailsComponent() {
        lessonTroubleDetailsComponent = null
    }

    fun initUnsentComponent(): UnsentComponent {
        unsentComponent = unsentComponent ?: appComponent.initUnsentComponent(UnsentModule())
        return unsentComponent as UnsentComponent
    }

    fun killUnsentComponent() {
        unsentComponent = null
    }

    /**
     * The parameter shadows the stored applicationContext field, so this module gets whatever the
     * caller passes, not the context saved by initAppComponent; the same holds for the next four
     * init methods.
     */
    fun initCreatePostComponent(applicationContext: Context): CreatePostComponent {
        createPostComponent = createPostComponent
            ?: appComponent.initCreatePostComponent(CreatePostModule(applicationContext))
        return createPostComponent as CreatePostComponent
    }

    fun killCreatePostComponent() {
        createPostComponent = null
    }

    fun initLessonPlanningComponent(applicationContext: Context): LessonPlanningComponent {
        lessonPlanningComponent = lessonPlanningComponent
            ?: appComponent.initLessonPlanningComponent(LessonPlanningModule(applicationContext))
        return lessonPlanningComponent as LessonPlanningComponent
    }

    fun killLessonPlanningComponent() {
        lessonPlanningComponent = null
    }

    fun initManageLessonComponent(applicationContext: Context): ManageLessonComponent {
        manageLessonComponent = manageLessonComponent
            ?: appComponent.initManageLessonComponent(ManageLessonModule(applicationContext))
        return manageLessonComponent as ManageLessonComponent
    }

    fun killManageLessonComponent() {
        manageLessonComponent = null
    }

    fun initCheckPushComponent(applicationContext: Context): CheckPushComponent {
        checkPushComponent = checkPushComponent
            ?: appComponent.initCheckPushComponent(CheckPushModule(applicationContext))
        return checkPushComponent as CheckPushComponent
    }

    fun killCheckPushComponent() {
        checkPushComponent = null
    }

    fun initChatDetailsComponent(applicationContext: Context): ChatDetailsComponent {
        chatDetailsComponent = chatDetailsComponent
            ?: appComponent.initChatDetailsComponent(ChatDetailsModule(applicationContext))
        return chatDetailsComponent as ChatDetailsComponent
    }

    fun killChatDetailsComponent() {
        chatDetailsComponent = null
    }

    fun initChatMembersComponent(applicationContext: Context): ChatMembersScreenComponent {
        // Built through the root graph's initParticipantsComponent, whose name differs from this
        // method's.
        chatMembersScreenComponent = chatMembersScreenComponent
            ?: appComponent.initParticipantsComponent(ChatMembersScreenModule(applicationContext))
        return chatMembersScreenComponent as ChatMembersScreenComponent
    }

    fun killChatMembersComponent() {
        chatMembersScreenComponent = null
    }

    fun initWeeklyJournalComponent(): WeeklyJournalComponent {
        // Takes no argument and uses the context stored by initAppComponent.
        weeklyJournalComponent = weeklyJournalComponent
            ?: appComponent.initWeeklyJournalComponent(WeeklyJournalModule(applicationContext))
        return weeklyJournalComponent as WeeklyJournalComponent
    }

    fun killWeeklyJournalComponent() {
        weeklyJournalComponent = null
    }
}

/*
 * Wires the application's object graph. A builder takes the network, system and database modules,
 * and a root component turns their factory methods into cached providers: the HTTP stack and API,
 * local stores over one SQLite helper, remote repositories and system services. The root component
 * fills fields of the app, activities, services, workers and presenters through member injectors.
 * It also opens per-screen child components that read its providers and add their own presenter
 * providers. Providers are assigned in dependency order across three initialization steps, because
 * each factory keeps the provider objects it is handed when created. Most providers cache one
 * value per component, but a few build a value on each request.
 */
package ru.jaltatec.teacherjournal.core.di.components;

import android.accounts.AccountManager;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.GsonBuilder;
import com.pushtorefresh.storio3.sqlite.StorIOSQLite;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import javax.net.ssl.HostnameVerifier;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import ru.jaltatec.chat.main.v2.ChatCache;
import ru.jaltatec.chat.main.v2.ChatDispatcher;
import ru.jaltatec.chat.main.v2.ExternalDataProvider;
import ru.jaltatec.esiaauthorizator.view.EsiaAuthorizationActivity;
import ru.jaltatec.teacherjournal.core.UploadIntentService;
import ru.jaltatec.teacherjournal.core.UploadIntentService_MembersInjector;
import ru.jaltatec.teacherjournal.core.UploadRemoteRepository;
import ru.jaltatec.teacherjournal.core.activity.AccountableActivity;
import ru.jaltatec.teacherjournal.core.activity.AccountableActivity_MembersInjector;
import ru.jaltatec.teacherjournal.core.activity.BaseActivity;
import ru.jaltatec.teacherjournal.core.activity.BaseActivity_MembersInjector;
import ru.jaltatec.teacherjournal.core.app.TeacherJournalApp;
import ru.jaltatec.teacherjournal.core.app.TeacherJournalApp_MembersInjector;
import ru.jaltatec.teacherjournal.core.database.chatDb.ChatDb;
import ru.jaltatec.teacherjournal.core.di.modules.AddLessonWorkModule;
import ru.jaltatec.teacherjournal.core.di.modules.AddLessonWorkModule_ProvidesEditLessonWorkPresenterFactory;
import ru.jaltatec.teacherjournal.core.di.modules.ChatDetailsModule;
import ru.jaltatec.teacherjournal.core.di.modules.ChatDetailsModule_ProvideChatDetailsPresenterFactory;
import ru.jaltatec.teacherjournal.core.di.modules.ChatDetailsModule_ProvideChatDispatcherFactory;
import ru.jaltatec.teacherjournal.core.di.modules.ChatMembersScreenModule;
import ru.jaltatec.teacherjournal.core.di.modules.ChatMembersScreenModule_ProvideChatDispatcherFactory;
import ru.jaltatec.teacherjournal.core.di.modules.ChatMembersScreenModule_ProvideParticipantPresenterFactory;
import ru.jaltatec.teacherjournal.core.di.modules.CheckPushModule;
import ru.jaltatec.teacherjournal.core.di.modules.CheckPushModule_ProvideCheckPushPresenterFactory;
import ru.jaltatec.teacherjournal.core.di.modules.CreatePostModule;
import ru.jaltatec.teacherjournal.core.di.modules.CreatePostModule_ProvidesCreatePostPresenterFactory;
import ru.jaltatec.teacherjournal.core.di.modules.DatabaseModule;
import ru.jaltatec.teacherjournal.core.di.modules.DatabaseModule_ProvideChatCacheFactory;
import ru.jaltatec.teacherjournal.core.di.modules.DatabaseModule_ProvideChatDbFactory;
import ru.jaltatec.teacherjournal.core.di.modules.DatabaseModule_ProvideJournalDetailsRepositoryFactory;
import ru.jaltatec.teacherjournal.core.di.modules.DatabaseModule_ProvideJournalsRepositoryFactory;
import ru.jaltatec.teacherjournal.core.di.modules.DatabaseModule_ProvideLessonDetailsRepositoryFactory;
import ru.jaltatec.teacherjournal.core.di.modules.DatabaseModule_ProvideLessonPlanningLocalRepositoryFactory;
import ru.jaltatec.teacherjournal.core.di.modules.DatabaseModule_ProvideLessonTroublesLocalRepositoryFactory;
import ru.jaltatec.teacherjournal.core.di.modules.DatabaseModule_ProvideLocalImportantRepositoryFactory;
import ru.jaltatec.teacherjournal.core.di.modules.DatabaseModule_ProvideManageLessonLocalRepositoryFactory;
import ru.jaltatec.teacherjournal.core.di.modules.DatabaseModule_ProvideProfileRepositoryFactory;
import ru.jaltatec.teacherjournal.core.di.modules.DatabaseModule_ProvideScheduleRepositoryFactory;
import ru.jaltatec.teacherjournal.core.di.modules.DatabaseModule_ProvideSqlHelper$app_JournalRuReleaseFactory;
import ru.jaltatec.teacherjournal.core.di.modules.DatabaseModule_ProvideStorioSqlLite$app_JournalRuReleaseFactory;
import ru.jaltatec.teacherjournal.core.di.modules.DatabaseModule_ProvideUnsentDataRepositoryFactory;
import ru.jaltatec.teacherjournal.core.di.modules.DatabaseModule_ProvideWeeklyJournalLocalRepositoryFactory;
import ru.jaltatec.teacherjournal.core.di.modules.EditLessonWorkModule;
import ru.jaltatec.teacherjournal.core.di.modules.EditLessonWorkModule_ProvidesEditLessonWorkPresenterFactory;
import ru.jaltatec.teacherjournal.core.di.modules.GroupPageModule;
import ru.jaltatec.teacherjournal.core.di.modules.GroupPageModule_ProvideGroupPagePresenterFactory;
import ru.jaltatec.teacherjournal.core.di.modules.JournalDetailsModule;
import ru.jaltatec.teacherjournal.core.di.modules.JournalDetailsModule_ProvidesJournalDetailsPresenterFactory;
import ru.jaltatec.teacherjournal.core.di.modules.LessonDetailsModule;
import ru.jaltatec.teacherjournal.core.di.modules.LessonDetailsModule_ProvidesLessonDetailsPresenterFactory;
import ru.jaltatec.teacherjournal.core.di.modules.LessonPlanningModule;
import ru.jaltatec.teacherjournal.core.di.modules.LessonPlanningModule_ProvideLessonPlanningPresenterFactory;
import ru.jaltatec.teacherjournal.core.di.modules.LessonTroublesDetailsModule;
import ru.jaltatec.teacherjournal.core.di.modules.LessonTroublesDetailsModule_ProvidesLessonDetailsPresenterFactory;
import ru.jaltatec.teacherjournal.core.di.modules.MainActivityModule;
import ru.jaltatec.teacherjournal.core.di.modules.MainActivityModule_ProvideChatDispatcherFactory;
import ru.jaltatec.teacherjournal.core.di.modules.MainActivityModule_ProvideChatPresenterFactory;
import ru.jaltatec.teacherjournal.core.di.modules.MainActivityModule_ProvideClassTeacherJournalsPresenterFactory;
import ru.jaltatec.teacherjournal.core.di.modules.MainActivityModule_ProvideImportantPresenterFactory;
import ru.jaltatec.teacherjournal.core.di.modules.MainActivityModule_ProvideJournalsPresenterFactory;
import ru.jaltatec.teacherjournal.core.di.modules.MainActivityModule_ProvideMainActivityPresenterFactory;
import ru.jaltatec.teacherjournal.core.di.modules.MainActivityModule_ProvideProfilePresenterFactory;
import ru.jaltatec.teacherjournal.core.di.modules.MainActivityModule_ProvideSchedulePresenterFactory;
import ru.jaltatec.teacherjournal.core.di.modules.MainActivityModule_ProvideSferumChatPresenterFactory;
import ru.jaltatec.teacherjournal.core.di.modules.MainActivityModule_ProvidesLessonDetailsPresenterFactory;
import ru.jaltatec.teacherjournal.core.di.modules.ManageLessonModule;
import ru.jaltatec.teacherjournal.core.di.modules.ManageLessonModule_ProvidesManageLessonPresenterFactory;
import ru.jaltatec.teacherjournal.core.di.modules.NetworkModule;
import ru.jaltatec.teacherjournal.core.di.modules.NetworkModule_CrashlyticsErrorsInterceptor$app_JournalRuReleaseFactory;
import ru.jaltatec.teacherjournal.core.di.modules.NetworkModule_ProvideApi$app_JournalRuReleaseFactory;
import ru.jaltatec.teacherjournal.core.di.modules.NetworkModule_ProvideAttachmentsApi$app_JournalRuReleaseFactory;
import ru.jaltatec.teacherjournal.core.di.modules.NetworkModule_ProvideAttachmentsRepositoryFactory;
import ru.jaltatec.teacherjournal.core.di.modules.NetworkModule_ProvideAttachmentsRetrofit$app_JournalRuReleaseFactory;
import ru.jaltatec.teacherjournal.core.di.modules.NetworkModule_ProvideChatsRemoteRepositoryFactory;
import ru.jaltatec.teacherjournal.core.di.modules.NetworkModule_ProvideCheckPushRemoteRepositoryFactory;
import ru.jaltatec.teacherjournal.core.di.modules.NetworkModule_ProvideErrorInterceptorFactory;
import ru.jaltatec.teacherjournal.core.di.modules.NetworkModule_ProvideExternalDataProviderFactory;
import ru.jaltatec.teacherjournal.core.di.modules.NetworkModule_ProvideGsonBuilder$app_JournalRuReleaseFactory;
import ru.jaltatec.teacherjournal.core.di.modules.NetworkModule_ProvideHostNameVerifier$app_JournalRuReleaseFactory;
import ru.jaltatec.teacherjournal.core.di.modules.NetworkModule_ProvideImportantRemoteRepositoryFactory;
import ru.jaltatec.teacherjournal.core.di.modules.NetworkModule_ProvideLessonPlanningRemoteRepositoryFactory;
import ru.jaltatec.teacherjournal.core.di.modules.NetworkModule_ProvideLessonTroubleDetailsRemoteRepositoryFactory;
import ru.jaltatec.teacherjournal.core.di.modules.NetworkModule_ProvideManageLessonRemoteRepositoryFactory;
import ru.jaltatec.teacherjournal.core.di.modules.NetworkModule_ProvideOkHttpClient$app_JournalRuReleaseFactory;
import ru.jaltatec.teacherjournal.core.di.modules.NetworkModule_ProvidePostAttachmentsApi$app_JournalRuReleaseFactory;
import ru.jaltatec.teacherjournal.core.di.modules.NetworkModule_ProvidePostAttachmentsRetrofit$app_JournalRuReleaseFactory;
import ru.jaltatec.teacherjournal.core.di.modules.NetworkModule_ProvidePostRemoteRepositoryFactory;
import ru.jaltatec.teacherjournal.core.di.modules.NetworkModule_ProvideProfileRemoteRepositoryFactory;
import ru.jaltatec.teacherjournal.core.di.modules.NetworkModule_ProvideRemoteGroupPageRepositoryFactory;
import ru.jaltatec.teacherjournal.core.di.modules.NetworkModule_ProvideRemoteJournalRepositoryFactory;
import ru.jaltatec.teacherjournal.core.di.modules.NetworkModule_ProvideRemoteJournalsRepositoryFactory;
import ru.jaltatec.teacherjournal.core.di.modules.NetworkModule_ProvideRemoteLessonDetailsRepositoryFactory;
import ru.jaltatec.teacherjournal.core.di.modules.NetworkModule_ProvideRemoteLoginRepositoryFactory;
import ru.jaltatec.teacherjournal.core.di.modules.NetworkModule_ProvideRemoteMainRepositoryFactory;
import ru.jaltatec.teacherjournal.core.di.modules.NetworkModule_ProvideRemotePostDetailsRepositoryFactory;
import ru.jaltatec.teacherjournal.core.di.modules.NetworkModule_ProvideRemoteScheduleRepositoryFactory;
import ru.jaltatec.teacherjournal.core.di.modules.NetworkModule_ProvideRetrofit$app_JournalRuReleaseFactory;
import ru.jaltatec.teacherjournal.core.di.modules.NetworkModule_ProvideUploadManager$app_JournalRuReleaseFactory;
import ru.jaltatec.teacherjournal.core.di.modules.NetworkModule_ProvideUploadPostsManager$app_JournalRuReleaseFactory;
import ru.jaltatec.teacherjournal.core.di.modules.NetworkModule_ProvideUploadRemoteRepositoryFactory;
import ru.jaltatec.teacherjournal.core.di.modules.NetworkModule_ProvideWeeklyJournalRemoteRepositoryFactory;
import ru.jaltatec.teacherjournal.core.di.modules.PostDetailsModule;
import ru.jaltatec.teacherjournal.core.di.modules.PostDetailsModule_ProvidesPostDetailsDetailsPresenterFactory;
import ru.jaltatec.teacherjournal.core.di.modules.SystemModule;
import ru.jaltatec.teacherjournal.core.di.modules.SystemModule_ProvideAccountManagerFactory;
import ru.jaltatec.teacherjournal.core.di.modules.SystemModule_ProvideCurrentSchoolPipelineFactory;
import ru.jaltatec.teacherjournal.core.di.modules.SystemModule_ProvideLanguageRepositoryFactory;
import ru.jaltatec.teacherjournal.core.di.modules.SystemModule_ProvideLocaleManagerFactory;
import ru.jaltatec.teacherjournal.core.di.modules.SystemModule_ProvideMessageHandlerFactory;
import ru.jaltatec.teacherjournal.core.di.modules.SystemModule_ProvideRetryManagerFactory;
import ru.jaltatec.teacherjournal.core.di.modules.SystemModule_ProvidesReactionsConfigFactory;
import ru.jaltatec.teacherjournal.core.di.modules.UnsentModule;
import ru.jaltatec.teacherjournal.core.di.modules.UnsentModule_ProvideUnsentFragmentPresenterFactory;
import ru.jaltatec.teacherjournal.core.di.modules.WeeklyJournalModule;
import ru.jaltatec.teacherjournal.core.di.modules.WeeklyJournalModule_ProvideWeeklyJournalPresenterFactory;
import ru.jaltatec.teacherjournal.core.fcm.MessageHandler;
import ru.jaltatec.teacherjournal.core.fcm.MessagingService;
import ru.jaltatec.teacherjournal.core.fcm.MessagingService_MembersInjector;
import ru.jaltatec.teacherjournal.core.network.AttachmentsApi;
import ru.jaltatec.teacherjournal.core.network.PostAttachmentsApi;
import ru.jaltatec.teacherjournal.core.network.RemoteRepository;
import ru.jaltatec.teacherjournal.core.network.RemoteRepository_MembersInjector;
import ru.jaltatec.teacherjournal.core.network.RetryManager;
import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi;
import ru.jaltatec.teacherjournal.core.network.UploadManager;
import ru.jaltatec.teacherjournal.core.network.UploadPostsManager;
import ru.jaltatec.teacherjournal.core.presenter.BasePresenter;
import ru.jaltatec.teacherjournal.core.presenter.BasePresenter_MembersInjector;
import ru.jaltatec.teacherjournal.core.utils.LanguageRepository;
import ru.jaltatec.teacherjournal.core.utils.LocaleManager;
import ru.jaltatec.teacherjournal.core.utils.NotificationUtils;
import ru.jaltatec.teacherjournal.core.workManager.SyncLessonsWorker;
import ru.jaltatec.teacherjournal.core.workManager.SyncLessonsWorker_MembersInjector;
import ru.jaltatec.teacherjournal.core.workManager.SyncMarksWorker;
import ru.jaltatec.teacherjournal.core.workManager.SyncMarksWorker_MembersInjector;
import ru.jaltatec.teacherjournal.core.workManager.SyncWeeklyMarksWorker;
import ru.jaltatec.teacherjournal.core.workManager.SyncWeeklyMarksWorker_MembersInjector;
import ru.jaltatec.teacherjournal.core.workManager.SyncWorksWorker;
import ru.jaltatec.teacherjournal.core.workManager.SyncWorksWorker_MembersInjector;
import ru.jaltatec.teacherjournal.ui.communicatioin.chat.presenter.ChatsPresenter;
import ru.jaltatec.teacherjournal.ui.communicatioin.chat.view.ChatsFragment;
import ru.jaltatec.teacherjournal.ui.communicatioin.chat.view.ChatsFragment_MembersInjector;
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.presenter.ChatDetailsPresenter;
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.repository.AttachmentRepository;
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.repository.ChatsRemoteRepository;
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.ChatDetailsFragment;
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.ChatDetailsFragment_MembersInjector;
import ru.jaltatec.teacherjournal.ui.communicatioin.members.presenter.ChatMembersPresenter;
import ru.jaltatec.teacherjournal.ui.communicatioin.members.view.ChatMembersFragment;
import ru.jaltatec.teacherjournal.ui.communicatioin.members.view.ChatMembersFragment_MembersInjector;
import ru.jaltatec.teacherjournal.ui.communicatioin.sferum.presentation.SferumChatPresenter;
import ru.jaltatec.teacherjournal.ui.communicatioin.sferum.view.SferumChatFragment;
import ru.jaltatec.teacherjournal.ui.communicatioin.sferum.view.SferumChatFragment_MembersInjector;
import ru.jaltatec.teacherjournal.ui.group.post.presenter.CreatePostPresenter;
import ru.jaltatec.teacherjournal.ui.group.post.presenter.PostDetailsPresenter;
import ru.jaltatec.teacherjournal.ui.group.post.repository.PostRemoteRepository;
import ru.jaltatec.teacherjournal.ui.group.post.repository.RemotePostDetailsRepository;
import ru.jaltatec.teacherjournal.ui.group.post.repository.RemotePostDetailsRepositoryImpl;
import ru.jaltatec.teacherjournal.ui.group.post.view.CreatePostActivity;
import ru.jaltatec.teacherjournal.ui.group.post.view.CreatePostFragment;
import ru.jaltatec.teacherjournal.ui.group.post.view.CreatePostFragment_MembersInjector;
import ru.jaltatec.teacherjournal.ui.group.post.view.PostDetailsFragment;
import ru.jaltatec.teacherjournal.ui.group.post.view.PostDetailsFragment_MembersInjector;
import ru.jaltatec.teacherjournal.ui.group.presenter.GroupPagePresenter;
import ru.jaltatec.teacherjournal.ui.group.repository.RemoteGroupPageRepository;
import ru.jaltatec.teacherjournal.ui.group.view.GroupPageFragment;
import ru.jaltatec.teacherjournal.ui.group.view.GroupPageFragment_MembersInjector;
import ru.jaltatec.teacherjournal.ui.important.presenter.ImportantPresenter;
import ru.jaltatec.teacherjournal.ui.important.repository.LocalImportantRepository;
import ru.jaltatec.teacherjournal.ui.important.repository.RemoteImportantRepository;
import ru.jaltatec.teacherjournal.ui.important.troubledetails.presenter.LessonTroubleDetailsPresenter;
import ru.jaltatec.teacherjournal.ui.important.troubledetails.repository.LessonTroublesLocalRepository;
import ru.jaltatec.teacherjournal.ui.important.troubledetails.repository.LessonTroublesRemoteRepository;
import ru.jaltatec.teacherjournal.ui.important.troubledetails.view.LessonTroubleDetailsActivity;
import ru.jaltatec.teacherjournal.ui.important.troubledetails.view.LessonTroubleDetailsFragment;
import ru.jaltatec.teacherjournal.ui.important.troubledetails.view.LessonTroubleDetailsFragment_MembersInjector;
import ru.jaltatec.teacherjournal.ui.important.view.ImportantFragment;
import ru.jaltatec.teacherjournal.ui.important.view.ImportantFragment_MembersInjector;
import ru.jaltatec.teacherjournal.ui.journal.lessonPlanning.presenter.LessonPlanningPresenter;
import ru.jaltatec.teacherjournal.ui.journal.lessonPlanning.repository.LessonPlanningLocalRepository;
import ru.jaltatec.teacherjournal.ui.journal.lessonPlanning.repository.LessonPlanningRemoteRepository;
import ru.jaltatec.teacherjournal.ui.journal.lessonPlanning.view.LessonPlanningActivity;
import ru.jaltatec.teacherjournal.ui.journal.lessonPlanning.view.LessonPlanningFragment;
import ru.jaltatec.teacherjournal.ui.journal.lessonPlanning.view.LessonPlanningFragment_MembersInjector;
import ru.jaltatec.teacherjournal.ui.journal.presenter.ClassTeacherJournalPresenter;
import ru.jaltatec.teacherjournal.ui.journal.presenter.CurrentSchoolPipeline;
import ru.jaltatec.teacherjournal.ui.journal.presenter.JournalDetailsPresenter;
import ru.jaltatec.teacherjournal.ui.journal.presenter.JournalsPresenter;
import ru.jaltatec.teacherjournal.ui.journal.repository.LocalJournalRepository;
import ru.jaltatec.teacherjournal.ui.journal.repository.LocalJournalsRepository;
import ru.jaltatec.teacherjournal.ui.journal.repository.LocalJournalsRepositoryImpl;
import ru.jaltatec.teacherjournal.ui.journal.repository.RemoteJournalRepository;
import ru.jaltatec.teacherjournal.ui.journal.repository.RemoteJournalsRepository;
import ru.jaltatec.teacherjournal.ui.journal.view.ClassTeacherJournalsFragment;
import ru.jaltatec.teacherjournal.ui.journal.view.ClassTeacherJournalsFragment_MembersInjector;
import ru.jaltatec.teacherjournal.ui.journal.view.JournalDetailsActivity;
import ru.jaltatec.teacherjournal.ui.journal.view.JournalDetailsActivity_MembersInjector;
import ru.jaltatec.teacherjournal.ui.journal.view.JournalsFragment;
import ru.jaltatec.teacherjournal.ui.journal.view.JournalsFragment_MembersInjector;
import ru.jaltatec.teacherjournal.ui.journal.view.RootJournalsFragment;
import ru.jaltatec.teacherjournal.ui.journal.view.RootJournalsFragment_MembersInjector;
import ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.presenter.WeeklyJournalPresenter;
import ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.repository.WeeklyJournalLocalRepository;
import ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.repository.WeeklyJournalRemoteRepository;
import ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.view.WeeklyJournalFragment;
import ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.view.WeeklyJournalFragment_MembersInjector;
import ru.jaltatec.teacherjournal.ui.lesson.presenter.AddLessonWorkPresenter;
import ru.jaltatec.teacherjournal.ui.lesson.presenter.EditLessonWorkPresenter;
import ru.jaltatec.teacherjournal.ui.lesson.presenter.LessonDetailsPresenter;
import ru.jaltatec.teacherjournal.ui.lesson.presenter.ManageLessonPresenter;
import ru.jaltatec.teacherjournal.ui.lesson.repository.LocalLessonDetailsRepository;
import ru.jaltatec.teacherjournal.ui.lesson.repository.LocalLessonDetailsRepositoryImpl;
import ru.jaltatec.teacherjournal.ui.lesson.repository.ManageLessonLocalRepository;
import ru.jaltatec.teacherjournal.ui.lesson.repository.ManageLessonRemoteRepository;
import ru.jaltatec.teacherjournal.ui.lesson.repository.RemoteLessonDetailsRepository;
import ru.jaltatec.teacherjournal.ui.lesson.view.AddLessonWorkActivity;
import ru.jaltatec.teacherjournal.ui.lesson.view.AddLessonWorkActivity_MembersInjector;
import ru.jaltatec.teacherjournal.ui.lesson.view.EditLessonWorkActivity;
import ru.jaltatec.teacherjournal.ui.lesson.view.EditLessonWorkActivity_MembersInjector;
import ru.jaltatec.teacherjournal.ui.lesson.view.LessonDetailsFragment;
import ru.jaltatec.teacherjournal.ui.lesson.view.LessonDetailsFragment_MembersInjector;
import ru.jaltatec.teacherjournal.ui.lesson.view.ManageLessonThemeFragment;
import ru.jaltatec.teacherjournal.ui.lesson.view.ManageLessonThemeFragment_MembersInjector;
import ru.jaltatec.teacherjournal.ui.login.TeacherJournalAuthenticatorService;
import ru.jaltatec.teacherjournal.ui.login.TeacherJournalAuthenticatorService_MembersInjector;
import ru.jaltatec.teacherjournal.ui.login.repository.RemoteLoginRepository;
import ru.jaltatec.teacherjournal.ui.login.view.LoginActivity;
import ru.jaltatec.teacherjournal.ui.login.view.LoginActivity_MembersInjector;
import ru.jaltatec.teacherjournal.ui.main.presenter.MainActivityPresenter;
import ru.jaltatec.teacherjournal.ui.main.repository.RemoteMainRepository;
import ru.jaltatec.teacherjournal.ui.main.view.MainActivity;
import ru.jaltatec.teacherjournal.ui.main.view.MainActivity_MembersInjector;
import ru.jaltatec.teacherjournal.ui.profile.presenter.ProfilePresenter;
import ru.jaltatec.teacherjournal.ui.profile.presenter.ProfilePresenter_MembersInjector;
import ru.jaltatec.teacherjournal.ui.profile.push_check.presenter.CheckPushPresenter;
import ru.jaltatec.teacherjournal.ui.profile.push_check.repository.CheckPushRepository;
import ru.jaltatec.teacherjournal.ui.profile.push_check.view.CheckPushFragment;
import ru.jaltatec.teacherjournal.ui.profile.push_check.view.CheckPushFragment_MembersInjector;
import ru.jaltatec.teacherjournal.ui.profile.repository.LocalProfileRepository;
import ru.jaltatec.teacherjournal.ui.profile.repository.LocalProfileRepositoryImpl;
import ru.jaltatec.teacherjournal.ui.profile.repository.ProfileRemoteRepository;
import ru.jaltatec.teacherjournal.ui.profile.unsent.presenter.UnsentFragmentPresenter;
import ru.jaltatec.teacherjournal.ui.profile.unsent.repository.UnsentDataLocalRepository;
import ru.jaltatec.teacherjournal.ui.profile.unsent.view.UnsentDataFragment;
import ru.jaltatec.teacherjournal.ui.profile.unsent.view.UnsentDataFragment_MembersInjector;
import ru.jaltatec.teacherjournal.ui.profile.view.ProfileFragment;
import ru.jaltatec.teacherjournal.ui.profile.view.ProfileFragment_MembersInjector;
import ru.jaltatec.teacherjournal.ui.schedule.presenter.SchedulePresenter;
import ru.jaltatec.teacherjournal.ui.schedule.repository.LocalScheduleRepository;
import ru.jaltatec.teacherjournal.ui.schedule.repository.LocalScheduleRepositoryImpl;
import ru.jaltatec.teacherjournal.ui.schedule.repository.RemoteScheduleRepository;
import ru.jaltatec.teacherjournal.ui.schedule.view.ScheduleFragment;
import ru.jaltatec.teacherjournal.ui.schedule.view.ScheduleFragment_MembersInjector;

/**
 * Has no state of its own. The private constructor blocks instantiation, so the only way into the
 * graph is builder() followed by build().
 */
public final class DaggerAppComponent {
  private DaggerAppComponent() {}

  /**
   * Returns a new Builder on each call. Modules set on one builder are never seen by another, so
   * two builders can produce two fully separate graphs.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the three modules the root component needs. Setters may be called in any order and
   * more than once, and the last value set wins. All three are required: build() refuses to run
   * while any field is still null.
   */
  public static final class Builder {
    /**
     * Stays null until networkModule(...) is called. build() checks it before any provider is
     * made, so a missing module fails at build time rather than on first injection.
     */
    private NetworkModule networkModule;

    private SystemModule systemModule;

    private DatabaseModule databaseModule;

    private Builder() {
    }

    /**
     * checkNotNull throws NullPointerException on a null argument, so passing null fails here and
     * leaves any earlier value in place. Returns this so the three setters can be chained before
     * build().
     */
    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    /**
     * Same null rule as the other setters. This module is the only one the built component keeps a
     * direct reference to, because some injections call its methods at injection time.
     */
    public Builder systemModule(SystemModule systemModule) {
      this.systemModule = Preconditions.checkNotNull(systemModule);
      return this;
    }

    /**
     * Same null rule as the other setters. The database module supplies the SQLite helper, the
     * StorIO store, the chat database and every local repository.
     */
    public Builder databaseModule(DatabaseModule databaseModule) {
      this.databaseModule = Preconditions.checkNotNull(databaseModule);
      return this;
    }

    /**
     * Checks network, then system, then database, and throws IllegalStateException for the first
     * one unset. For example, with only the network module set, the error names SystemModule and
     * the database module is never checked. Each successful call builds a new AppComponentImpl, so
     * two build() calls give two graphs whose cached singletons are distinct objects.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(networkModule, NetworkModule.class);
      Preconditions.checkBuilderRequirement(systemModule, SystemModule.class);
      Preconditions.checkBuilderRequirement(databaseModule, DatabaseModule.class);
      // The modules are passed to the constructor, which wires every provider at once. Nothing is
      // built yet: objects are made only when a provider's get() is first called during injection.
      return new AppComponentImpl(networkModule, systemModule, databaseModule);
    }
  }

  /**
   * Root component. It keeps one provider field per binding, and the fields are package-visible so
   * the child component classes below can read them through their appComponentImpl reference.
   * Providers wrapped in DoubleCheck hand out one object per AppComponentImpl: the first get()
   * runs the factory, and every later get() returns the cached result.
   */
  private static final class AppComponentImpl implements AppComponent {
    /**
     * Main API client. It is built from the main Retrofit and passed to almost every remote
     * repository, to the external data provider, and directly into the app, authenticator service,
     * messaging service, sync workers and RemoteRepository.
     */
    Provider<TeacherJournalApi> provideApi$app_JournalRuReleaseProvider;

    /**
     * Main Retrofit instance, built from the shared OkHttpClient and GsonBuilder. It is used only
     * to build the TeacherJournalApi.
     */
    Provider<Retrofit> provideRetrofit$app_JournalRuReleaseProvider;

    /**
     * One OkHttpClient per component. All three Retrofit providers (main, post attachments,
     * attachments) take this same provider, so every request shares one hostname verifier and both
     * interceptors.
     */
    Provider<OkHttpClient> provideOkHttpClient$app_JournalRuReleaseProvider;

    /**
     * Hostname verifier handed to the OkHttpClient factory. It is built from the network module
     * alone.
     */
    Provider<HostnameVerifier> provideHostNameVerifier$app_JournalRuReleaseProvider;

    /**
     * The two Interceptor providers share a type and are told apart only by which field is passed
     * in which position to the OkHttpClient factory. This one is passed before the error
     * interceptor.
     */
    Provider<Interceptor> crashlyticsErrorsInterceptor$app_JournalRuReleaseProvider;

    /**
     * Error interceptor. Its factory also takes the GsonBuilder provider, so the builder must
     * exist before this provider is assigned.
     */
    Provider<Interceptor> provideErrorInterceptorProvider;

    /**
     * GsonBuilder shared by the error interceptor and all three Retrofit providers, so they all
     * use one builder object.
     */
    Provider<GsonBuilder> provideGsonBuilder$app_JournalRuReleaseProvider;

    /**
     * Local profile store over StorIO. It is injected into TeacherJournalApp and handed to the
     * ProfilePresenter factory in the main activity child component.
     */
    Provider<LocalProfileRepository> provideProfileRepositoryProvider;

    /**
     * Single StorIO store per component. Every local repository provider here takes it, and
     * ProfilePresenter receives it directly as a field.
     */
    Provider<StorIOSQLite> provideStorioSqlLite$app_JournalRuReleaseProvider;

    /**
     * SQLite helper that StorIO wraps. It is cached, so all local repositories work through one
     * helper and one store.
     */
    Provider<SQLiteOpenHelper> provideSqlHelper$app_JournalRuReleaseProvider;

    /**
     * Local lesson details store. It is shared by two sync workers and by the lesson details, add
     * work, edit work and main activity presenter factories.
     */
    Provider<LocalLessonDetailsRepository> provideLessonDetailsRepositoryProvider;

    /**
     * Local journal store used by SyncMarksWorker and the journal details presenter factory.
     */
    Provider<LocalJournalRepository> provideJournalDetailsRepositoryProvider;

    Provider<RemoteJournalRepository> provideRemoteJournalRepositoryProvider;

    Provider<WeeklyJournalLocalRepository> provideWeeklyJournalLocalRepositoryProvider;

    Provider<WeeklyJournalRemoteRepository> provideWeeklyJournalRemoteRepositoryProvider;

    /**
     * Local journals store. The journals presenter and the class teacher journal presenter both
     * take this provider, so both see one repository object.
     */
    Provider<LocalJournalsRepository> provideJournalsRepositoryProvider;

    /**
     * Message handler built from the system module with no dependencies. It is injected into
     * MessagingService.
     */
    Provider<MessageHandler> provideMessageHandlerProvider;

    Provider<RemoteLoginRepository> provideRemoteLoginRepositoryProvider;

    /**
     * Upload remote repository. The same cached object is injected into UploadIntentService and
     * handed to the UploadManager factory.
     */
    Provider<UploadRemoteRepository> provideUploadRemoteRepositoryProvider;

    Provider<UploadManager> provideUploadManager$app_JournalRuReleaseProvider;

    Provider<RemoteLessonDetailsRepository> provideRemoteLessonDetailsRepositoryProvider;

    /**
     * Language repository. It is the only input to the locale manager factory, so it must be
     * assigned first.
     */
    Provider<LanguageRepository> provideLanguageRepositoryProvider;

    Provider<RemoteMainRepository> provideRemoteMainRepositoryProvider;

    /**
     * Chat database, cached. Every ChatCache built by the chat cache provider receives this one
     * database.
     */
    Provider<ChatDb> provideChatDbProvider;

    /**
     * Holds the bare factory with no DoubleCheck wrapper, so each get() asks the module for a
     * cache. Each ChatDispatcher in the child components therefore gets its own cache over the
     * shared chat database.
     */
    Provider<ChatCache> provideChatCacheProvider;

    /**
     * External data provider for chat, built on the main API and cached. It is passed to every
     * ChatDispatcher factory in the child components, so all dispatchers share one instance.
     */
    Provider<ExternalDataProvider> provideExternalDataProvider;

    Provider<LocalScheduleRepository> provideScheduleRepositoryProvider;

    Provider<RemoteScheduleRepository> provideRemoteScheduleRepositoryProvider;

    Provider<ProfileRemoteRepository> provideProfileRemoteRepositoryProvider;

    Provider<RemoteJournalsRepository> provideRemoteJournalsRepositoryProvider;

    /**
     * Bare factory, not wrapped in DoubleCheck. Each get() calls the module method, so whether two
     * callers see one pipeline depends on what that method returns.
     */
    Provider<CurrentSchoolPipeline> provideCurrentSchoolPipelineProvider;

    Provider<LocalImportantRepository> provideLocalImportantRepositoryProvider;

    Provider<RemoteImportantRepository> provideImportantRemoteRepositoryProvider;

    /**
     * Locale manager built from the language repository. It is injected into the app, every
     * activity through the BaseActivity injector, SyncMarksWorker, ProfileFragment and the main
     * activity presenter factory.
     */
    Provider<LocaleManager> provideLocaleManagerProvider;

    /**
     * System AccountManager. It is the input for RetryManager and is injected into
     * AccountableActivity, MainActivity, UploadIntentService and every presenter that goes through
     * the BasePresenter injector.
     */
    Provider<AccountManager> provideAccountManagerProvider;

    Provider<ChatsRemoteRepository> provideChatsRemoteRepositoryProvider;

    Provider<RemoteGroupPageRepository> provideRemoteGroupPageRepositoryProvider;

    Provider<LessonTroublesLocalRepository> provideLessonTroublesLocalRepositoryProvider;

    Provider<LessonTroublesRemoteRepository> provideLessonTroubleDetailsRemoteRepositoryProvider;

    Provider<RemotePostDetailsRepository> provideRemotePostDetailsRepositoryProvider;

    /**
     * Retry manager built from the AccountManager provider. The same object is injected into the
     * four sync workers.
     */
    Provider<RetryManager> provideRetryManagerProvider;

    Provider<UnsentDataLocalRepository> provideUnsentDataRepositoryProvider;

    /**
     * API for post attachments. It is built on its own Retrofit and passed with the main API into
     * PostRemoteRepository.
     */
    Provider<PostAttachmentsApi> providePostAttachmentsApi$app_JournalRuReleaseProvider;

    /**
     * Second Retrofit instance for post attachments. It shares the main client and GsonBuilder,
     * but is a different Retrofit object from the main one.
     */
    Provider<Retrofit> providePostAttachmentsRetrofit$app_JournalRuReleaseProvider;

    /**
     * Post upload manager. It is built on the cached PostRemoteRepository, so it works with the
     * same repository that the create post presenter receives.
     */
    Provider<UploadPostsManager> provideUploadPostsManager$app_JournalRuReleaseProvider;

    Provider<PostRemoteRepository> providePostRemoteRepositoryProvider;

    Provider<LessonPlanningRemoteRepository> provideLessonPlanningRemoteRepositoryProvider;

    Provider<LessonPlanningLocalRepository> provideLessonPlanningLocalRepositoryProvider;

    Provider<ManageLessonLocalRepository> provideManageLessonLocalRepositoryProvider;

    Provider<ManageLessonRemoteRepository> provideManageLessonRemoteRepositoryProvider;

    Provider<CheckPushRepository> provideCheckPushRemoteRepositoryProvider;

    Provider<AttachmentsApi> provideAttachmentsApi$app_JournalRuReleaseProvider;

    /**
     * Third Retrofit instance, used only for the attachments API. It also reuses the shared client
     * and GsonBuilder.
     */
    Provider<Retrofit> provideAttachmentsRetrofit$app_JournalRuReleaseProvider;

    /**
     * Attachment repository, built on the attachments API rather than the main API. It is used by
     * the chat details presenter factory.
     */
    Provider<AttachmentRepository> provideAttachmentsRepositoryProvider;

    /**
     * Self reference. It is passed to each child component so the child can read this component's
     * provider fields.
     */
    private final AppComponentImpl appComponentImpl = this;

    /**
     * The only module kept after construction. The root and child components call its pipeline and
     * reactions config methods directly at injection time, without a provider.
     */
    private final SystemModule systemModule;

    /**
     * The three initialize steps must run in this order. The second and third steps pass providers
     * assigned in the first (API, StorIO, OkHttpClient and GsonBuilder) into new factories, and
     * those fields would still be null if the first step ran later.
     */
    AppComponentImpl(NetworkModule networkModuleParam, SystemModule systemModuleParam,
        DatabaseModule databaseModuleParam) {
      this.systemModule = systemModuleParam;
      initialize(networkModuleParam, systemModuleParam, databaseModuleParam);
      initialize2(networkModuleParam, systemModuleParam, databaseModuleParam);
      initialize3(networkModuleParam, systemModuleParam, databaseModuleParam);
    }

    /**
     * Each assignment hands earlier fields to a factory, and the factory keeps those provider
     * objects. Any reordering that moves a consumer above its dependency passes null. For example,
     * the OkHttpClient provider reads the verifier and both interceptor fields, so it must follow
     * all three.
     */
    private void initialize(final NetworkModule networkModuleParam,
        final SystemModule systemModuleParam, final DatabaseModule databaseModuleParam) {
      this.provideHostNameVerifier$app_JournalRuReleaseProvider = DoubleCheck.provider(NetworkModule_ProvideHostNameVerifier$app_JournalRuReleaseFactory.create(networkModuleParam));
      this.crashlyticsErrorsInterceptor$app_JournalRuReleaseProvider = DoubleCheck.provider(NetworkModule_CrashlyticsErrorsInterceptor$app_JournalRuReleaseFactory.create(networkModuleParam));
      this.provideGsonBuilder$app_JournalRuReleaseProvider = DoubleCheck.provider(NetworkModule_ProvideGsonBuilder$app_JournalRuReleaseFactory.create(networkModuleParam));
      // Depends on the GsonBuilder provider assigned just above. The error interceptor is
      // therefore built with the same builder later given to the Retrofit instances.
      this.provideErrorInterceptorProvider = DoubleCheck.provider(NetworkModule_ProvideErrorInterceptorFactory.create(networkModuleParam, provideGsonBuilder$app_JournalRuReleaseProvider));
      // Takes the verifier, the crashlytics interceptor and the error interceptor in that order.
      // Because the client is cached, this one setup applies to every Retrofit built from it.
      this.provideOkHttpClient$app_JournalRuReleaseProvider = DoubleCheck.provider(NetworkModule_ProvideOkHttpClient$app_JournalRuReleaseFactory.create(networkModuleParam, provideHostNameVerifier$app_JournalRuReleaseProvider, crashlyticsErrorsInterceptor$app_JournalRuReleaseProvider, provideErrorInterceptorProvider));
      // First Retrofit built from the shared client. Calling get() on the API provider builds the
      // whole chain on first use: API, then Retrofit, then client, then verifier, interceptors and
      // GsonBuilder.
      this.provideRetrofit$app_JournalRuReleaseProvider = DoubleCheck.provider(NetworkModule_ProvideRetrofit$app_JournalRuReleaseFactory.create(networkModuleParam, provideOkHttpClient$app_JournalRuReleaseProvider, provideGsonBuilder$app_JournalRuReleaseProvider));
      // Every remote repository assigned after this point captures this provider, so this line
      // must stay ahead of all of them, including those in the later initialize steps.
      this.provideApi$app_JournalRuReleaseProvider = DoubleCheck.provider(NetworkModule_ProvideApi$app_JournalRuReleaseFactory.create(networkModuleParam, provideRetrofit$app_JournalRuReleaseProvider));
      // The SQLite helper comes first because StorIO wraps it. Neither is opened until a local
      // repository is first requested.
      this.provideSqlHelper$app_JournalRuReleaseProvider = DoubleCheck.provider(DatabaseModule_ProvideSqlHelper$app_JournalRuReleaseFactory.create(databaseModuleParam));
      // Every local repository provider below takes this StorIO provider, so it must be assigned
      // before any of them.
      this.provideStorioSqlLite$app_JournalRuReleaseProvider = DoubleCheck.provider(DatabaseModule_ProvideStorioSqlLite$app_JournalRuReleaseFactory.create(databaseModuleParam, provideSqlHelper$app_JournalRuReleaseProvider));
      this.provideProfileRepositoryProvider = DoubleCheck.provider(DatabaseModule_ProvideProfileRepositoryFactory.create(databaseModuleParam, provideStorioSqlLite$app_JournalRuReleaseProvider));
      this.provideLanguageRepositoryProvider = DoubleCheck.provider(SystemModule_ProvideLanguageRepositoryFactory.create(systemModuleParam));
      // Built from the language repository assigned on the previous line.
      this.provideLocaleManagerProvider = DoubleCheck.provider(SystemModule_ProvideLocaleManagerFactory.create(systemModuleParam, provideLanguageRepositoryProvider));
      this.provideAccountManagerProvider = DoubleCheck.provider(SystemModule_ProvideAccountManagerFactory.create(systemModuleParam));
      this.provideLessonDetailsRepositoryProvider = DoubleCheck.provider(DatabaseModule_ProvideLessonDetailsRepositoryFactory.create(databaseModuleParam, provideStorioSqlLite$app_JournalRuReleaseProvider));
      // Needs the AccountManager provider assigned two lines earlier. The lesson details
      // repository assigned between them depends on neither.
      this.provideRetryManagerProvider = DoubleCheck.provider(SystemModule_ProvideRetryManagerFactory.create(systemModuleParam, provideAccountManagerProvider));
      this.provideJournalDetailsRepositoryProvider = DoubleCheck.provider(DatabaseModule_ProvideJournalDetailsRepositoryFactory.create(databaseModuleParam, provideStorioSqlLite$app_JournalRuReleaseProvider));
      this.provideRemoteJournalRepositoryProvider = DoubleCheck.provider(NetworkModule_ProvideRemoteJournalRepositoryFactory.create(networkModuleParam, provideApi$app_JournalRuReleaseProvider));
      this.provideWeeklyJournalLocalRepositoryProvider = DoubleCheck.provider(DatabaseModule_ProvideWeeklyJournalLocalRepositoryFactory.create(databaseModuleParam, provideStorioSqlLite$app_JournalRuReleaseProvider));
      this.provideWeeklyJournalRemoteRepositoryProvider = DoubleCheck.provider(NetworkModule_ProvideWeeklyJournalRemoteRepositoryFactory.create(networkModuleParam, provideApi$app_JournalRuReleaseProvider));
      this.provideMessageHandlerProvider = DoubleCheck.provider(SystemModule_ProvideMessageHandlerFactory.create(systemModuleParam));
      this.provideRemoteLoginRepositoryProvider = DoubleCheck.provider(NetworkModule_ProvideRemoteLoginRepositoryFactory.create(networkModuleParam, provideApi$app_JournalRuReleaseProvider));
      this.provideUploadRemoteRepositoryProvider = DoubleCheck.provider(NetworkModule_ProvideUploadRemoteRepositoryFactory.create(networkModuleParam, provideApi$app_JournalRuReleaseProvider));
      // Built on the upload remote repository provider assigned just above. Swapping these two
      // lines would pass a null provider to the manager's factory.
      this.provideUploadManager$app_JournalRuReleaseProvider = DoubleCheck.provider(NetworkModule_ProvideUploadManager$app_JournalRuReleaseFactory.create(networkModuleParam, provideUploadRemoteRepositoryProvider));
      this.provideRemoteLessonDetailsRepositoryProvider = DoubleCheck.provider(NetworkModule_ProvideRemoteLessonDetailsRepositoryFactory.create(networkModuleParam, provideApi$app_JournalRuReleaseProvider));
      this.provideRemoteMainRepositoryProvider = DoubleCheck.provider(NetworkModule_ProvideRemoteMainRepositoryFactory.create(networkModuleParam, provideApi$app_JournalRuReleaseProvider));
    }

    /**
     * Continues the wiring with the chat, schedule, profile, journals, important, group, troubles,
     * post, planning and manage lesson bindings. It relies on the API, StorIO, OkHttpClient and
     * GsonBuilder providers from the first step.
     */
    private void initialize2(final NetworkModule networkModuleParam,
        final SystemModule systemModuleParam, final DatabaseModule databaseModuleParam) {
      // Cached chat database, assigned before the chat cache factory below captures it.
      this.provideChatDbProvider = DoubleCheck.provider(DatabaseModule_ProvideChatDbFactory.create(databaseModuleParam));
      // Not scoped: a new cache instance is created on each request
      this.provideChatCacheProvider = DatabaseModule_ProvideChatCacheFactory.create(databaseModuleParam, provideChatDbProvider);
      // Chat data source over the main API. It is cached, so every dispatcher in every child
      // component shares it.
      this.provideExternalDataProvider = DoubleCheck.provider(NetworkModule_ProvideExternalDataProviderFactory.create(networkModuleParam, provideApi$app_JournalRuReleaseProvider));
      this.provideScheduleRepositoryProvider = DoubleCheck.provider(DatabaseModule_ProvideScheduleRepositoryFactory.create(databaseModuleParam, provideStorioSqlLite$app_JournalRuReleaseProvider));
      this.provideRemoteScheduleRepositoryProvider = DoubleCheck.provider(NetworkModule_ProvideRemoteScheduleRepositoryFactory.create(networkModuleParam, provideApi$app_JournalRuReleaseProvider));
      this.provideProfileRemoteRepositoryProvider = DoubleCheck.provider(NetworkModule_ProvideProfileRemoteRepositoryFactory.create(networkModuleParam, provideApi$app_JournalRuReleaseProvider));
      this.provideJournalsRepositoryProvider = DoubleCheck.provider(DatabaseModule_ProvideJournalsRepositoryFactory.create(databaseModuleParam, provideStorioSqlLite$app_JournalRuReleaseProvider));
      this.provideRemoteJournalsRepositoryProvider = DoubleCheck.provider(NetworkModule_ProvideRemoteJournalsRepositoryFactory.create(networkModuleParam, provideApi$app_JournalRuReleaseProvider));
      // Left unwrapped like the chat cache provider, so the system module is asked again on each
      // request made through this field.
      this.provideCurrentSchoolPipelineProvider = SystemModule_ProvideCurrentSchoolPipelineFactory.create(systemModuleParam);
      this.provideLocalImportantRepositoryProvider = DoubleCheck.provider(DatabaseModule_ProvideLocalImportantRepositoryFactory.create(databaseModuleParam, provideStorioSqlLite$app_JournalRuReleaseProvider));
      this.provideImportantRemoteRepositoryProvider = DoubleCheck.provider(NetworkModule_ProvideImportantRemoteRepositoryFactory.create(networkModuleParam, provideApi$app_JournalRuReleaseProvider));
      this.provideChatsRemoteRepositoryProvider = DoubleCheck.provider(NetworkModule_ProvideChatsRemoteRepositoryFactory.create(networkModuleParam, provideApi$app_JournalRuReleaseProvider));
      this.provideRemoteGroupPageRepositoryProvider = DoubleCheck.provider(NetworkModule_ProvideRemoteGroupPageRepositoryFactory.create(networkModuleParam, provideApi$app_JournalRuReleaseProvider));
      this.provideLessonTroublesLocalRepositoryProvider = DoubleCheck.provider(DatabaseModule_ProvideLessonTroublesLocalRepositoryFactory.create(databaseModuleParam, provideStorioSqlLite$app_JournalRuReleaseProvider));
      this.provideLessonTroubleDetailsRemoteRepositoryProvider = DoubleCheck.provider(NetworkModule_ProvideLessonTroubleDetailsRemoteRepositoryFactory.create(networkModuleParam, provideApi$app_JournalRuReleaseProvider));
      this.provideRemotePostDetailsRepositoryProvider = DoubleCheck.provider(NetworkModule_ProvideRemotePostDetailsRepositoryFactory.create(networkModuleParam, provideApi$app_JournalRuReleaseProvider));
      this.provideUnsentDataRepositoryProvider = DoubleCheck.provider(DatabaseModule_ProvideUnsentDataRepositoryFactory.create(databaseModuleParam, provideStorioSqlLite$app_JournalRuReleaseProvider));
      // Post attachments Retrofit reuses the shared client and GsonBuilder. It must precede the
      // post attachments API, which must precede the post repository, which must precede the
      // upload posts manager.
      this.providePostAttachmentsRetrofit$app_JournalRuReleaseProvider = DoubleCheck.provider(NetworkModule_ProvidePostAttachmentsRetrofit$app_JournalRuReleaseFactory.create(networkModuleParam, provideOkHttpClient$app_JournalRuReleaseProvider, provideGsonBuilder$app_JournalRuReleaseProvider));
      this.providePostAttachmentsApi$app_JournalRuReleaseProvider = DoubleCheck.provider(NetworkModule_ProvidePostAttachmentsApi$app_JournalRuReleaseFactory.create(networkModuleParam, providePostAttachmentsRetrofit$app_JournalRuReleaseProvider));
      // Takes both the main API and the post attachments API. It is cached, so the create post
      // presenter and the upload posts manager share this repository.
      this.providePostRemoteRepositoryProvider = DoubleCheck.provider(NetworkModule_ProvidePostRemoteRepositoryFactory.create(networkModuleParam, provideApi$app_JournalRuReleaseProvider, providePostAttachmentsApi$app_JournalRuReleaseProvider));
      // Depends on the post remote repository provider assigned on the previous line.
      this.provideUploadPostsManager$app_JournalRuReleaseProvider = DoubleCheck.provider(NetworkModule_ProvideUploadPostsManager$app_JournalRuReleaseFactory.create(networkModuleParam, providePostRemoteRepositoryProvider));
      this.provideLessonPlanningRemoteRepositoryProvider = DoubleCheck.provider(NetworkModule_ProvideLessonPlanningRemoteRepositoryFactory.create(networkModuleParam, provideApi$app_JournalRuReleaseProvider));
      this.provideLessonPlanningLocalRepositoryProvider = DoubleCheck.provider(DatabaseModule_ProvideLessonPlanningLocalRepositoryFactory.create(databaseModuleParam, provideStorioSqlLite$app_JournalRuReleaseProvider));
      this.provideManageLessonLocalRepositoryProvider = DoubleCheck.provider(DatabaseModule_ProvideManageLessonLocalRepositoryFactory.create(databaseModuleParam, provideStorioSqlLite$app_JournalRuReleaseProvider));
      this.provideManageLessonRemoteRepositoryProvider = DoubleCheck.provider(NetworkModule_ProvideManageLessonRemoteRepositoryFactory.create(networkModuleParam, provideApi$app_JournalRuReleaseProvider));
    }

    /**
     * Wires the chat attachments chain in order: Retrofit, then API, then repository. Each step
     * captures the one before, and the Retrofit reuses the client and GsonBuilder from the first
     * step.
     */
    private void initialize3(final NetworkModule networkModuleParam,
        final SystemModule systemModuleParam, final DatabaseModule databaseModuleParam) {
      this.provideCheckPushRemoteRepositoryProvider = DoubleCheck.provider(NetworkModule_ProvideCheckPushRemoteRepositoryFactory.create(networkModuleParam, provideApi$app_JournalRuReleaseProvider));
      this.provideAttachmentsRetrofit$app_JournalRuReleaseProvider = DoubleCheck.provider(NetworkModule_ProvideAttachmentsRetrofit$app_JournalRuReleaseFactory.create(networkModuleParam, provideOkHttpClient$app_JournalRuReleaseProvider, provideGsonBuilder$app_JournalRuReleaseProvider));
      this.provideAttachmentsApi$app_JournalRuReleaseProvider = DoubleCheck.provider(NetworkModule_ProvideAttachmentsApi$app_JournalRuReleaseFactory.create(networkModuleParam, provideAttachmentsRetrofit$app_JournalRuReleaseProvider));
      // Cached attachment repository. It is passed into the chat details presenter factory, so all
      // chat details components share one repository.
      this.provideAttachmentsRepositoryProvider = DoubleCheck.provider(NetworkModule_ProvideAttachmentsRepositoryFactory.create(networkModuleParam, provideAttachmentsApi$app_JournalRuReleaseProvider));
    }

    /**
     * Each public inject method forwards to a private method that sets the target's fields through
     * its member injector. The injected values come from the cached providers, so repeated
     * injections reuse the same objects.
     */
    @Override
    public void inject(TeacherJournalApp teacherJournalApp) {
      injectTeacherJournalApp(teacherJournalApp);
    }

    @Override
    public void inject(AccountableActivity accountableActivity) {
      injectAccountableActivity(accountableActivity);
    }

    @Override
    public void inject(TeacherJournalAuthenticatorService teacherJournalAuthenticatorService) {
      injectTeacherJournalAuthenticatorService(teacherJournalAuthenticatorService);
    }

    @Override
    public void inject(JournalDetailsPresenter journalDetailsPresenter) {
      injectJournalDetailsPresenter(journalDetailsPresenter);
    }

    @Override
    public void inject(LessonDetailsPresenter lessonDetailsPresenter) {
      injectLessonDetailsPresenter(lessonDetailsPresenter);
    }

    /**
     * Forwards to the lessons worker injector. The worker receives the API, the local lesson
     * details store and the retry manager.
     */
    @Override
    public void inject(SyncLessonsWorker syncLessonWork) {
      injectSyncLessonsWorker(syncLessonWork);
    }

    @Override
    public void inject(SyncWorksWorker syncWorksWorker) {
      injectSyncWorksWorker(syncWorksWorker);
    }

    @Override
    public void inject(SyncMarksWorker syncMarksWorker) {
      injectSyncMarksWorker(syncMarksWorker);
    }

    @Override
    public void inject(SyncWeeklyMarksWorker worker) {
      injectSyncWeeklyMarksWorker(worker);
    }

    @Override
    public void inject(ProfilePresenter profilePresenter) {
      injectProfilePresenter(profilePresenter);
    }

    @Override
    public void inject(GroupPagePresenter groupPagePresenter) {
      injectGroupPagePresenter(groupPagePresenter);
    }

    /**
     * Sets only the account manager. Any presenter passed as a BasePresenter gets no other fields
     * from this call.
     */
    @Override
    public void inject(BasePresenter basePresenter) {
      injectBasePresenter(basePresenter);
    }

    @Override
    public void inject(MessagingService messagingService) {
      injectMessagingService(messagingService);
    }

    @Override
    public void inject(LoginActivity loginActivity) {
      injectLoginActivity(loginActivity);
    }

    @Override
    public void inject(UploadIntentService uploadIntentService) {
      injectUploadIntentService(uploadIntentService);
    }

    @Override
    public void inject(RootJournalsFragment rootJournalsFragment) {
      injectRootJournalsFragment(rootJournalsFragment);
    }

    @Override
    public void inject(BaseActivity baseActivity) {
      injectBaseActivity(baseActivity);
    }

    /**
     * Sets only the API field on the repository passed in.
     */
    @Override
    public void inject(RemoteRepository remoteRepository) {
      injectRemoteRepository(remoteRepository);
    }

    /**
     * Each initX method checks its module for null (NullPointerException) and returns a new child
     * component that shares this root's providers. Calling it twice gives two children, and so two
     * presenter instances, because the presenter cache lives in the child.
     */
    @Override
    public LessonDetailsComponent initLessonDetailsComponent(
        LessonDetailsModule lessonDetailsModule) {
      Preconditions.checkNotNull(lessonDetailsModule);
      return new LessonDetailsComponentImpl(appComponentImpl, lessonDetailsModule);
    }

    @Override
    public JournalDetailsComponent initJournalDetailsComponent(
        JournalDetailsModule journalDetailsModule) {
      Preconditions.checkNotNull(journalDetailsModule);
      return new JournalDetailsComponentImpl(appComponentImpl, journalDetailsModule);
    }

    @Override
    public EditLessonWorkComponent initEditLessonWorkComponent(
        EditLessonWorkModule editLessonWorkModule) {
      Preconditions.checkNotNull(editLessonWorkModule);
      return new EditLessonWorkComponentImpl(appComponentImpl, editLessonWorkModule);
    }

    @Override
    public AddWorkComponent initAddWorkComponent(AddLessonWorkModule addLessonWorkModule) {
      Preconditions.checkNotNull(addLessonWorkModule);
      return new AddWorkComponentImpl(appComponentImpl, addLessonWorkModule);
    }

    /**
     * Each call creates a new main activity child with its own ChatDispatcher and presenters. The
     * repositories and API behind them stay the root's single objects.
     */
    @Override
    public MainActivityComponent initMainActivityComponent(MainActivityModule mainActivityModule) {
      Preconditions.checkNotNull(mainActivityModule);
      return new MainActivityComponentImpl(appComponentImpl, mainActivityModule);
    }

    @Override
    public GroupPageComponent initGroupPageComponent(GroupPageModule groupPageModule) {
      Preconditions.checkNotNull(groupPageModule);
      return new GroupPageComponentImpl(appComponentImpl, groupPageModule);
    }

    @Override
    public LessonTroubleDetailsComponent initLessonTroubleDetailsComponent(
        LessonTroublesDetailsModule lessonDetailsModule) {
      Preconditions.checkNotNull(lessonDetailsModule);
      return new LessonTroubleDetailsComponentImpl(appComponentImpl, lessonDetailsModule);
    }

    @Override
    public PostDetailsComponent initPostDetailsComponent(PostDetailsModule postDetailsModule) {
      Preconditions.checkNotNull(postDetailsModule);
      return new PostDetailsComponentImpl(appComponentImpl, postDetailsModule);
    }

    @Override
    public UnsentComponent initUnsentComponent(UnsentModule unsentModule) {
      Preconditions.checkNotNull(unsentModule);
      return new UnsentComponentImpl(appComponentImpl, unsentModule);
    }

    @Override
    public CreatePostComponent initCreatePostComponent(CreatePostModule createPostModule) {
      Preconditions.checkNotNull(createPostModule);
      return new CreatePostComponentImpl(appComponentImpl, createPostModule);
    }

    @Override
    public LessonPlanningComponent initLessonPlanningComponent(
        LessonPlanningModule lessonPlanningModule) {
      Preconditions.checkNotNull(lessonPlanningModule);
      return new LessonPlanningComponentImpl(appComponentImpl, lessonPlanningModule);
    }

    @Override
    public ManageLessonComponent initManageLessonComponent(ManageLessonModule manageLessonModule) {
      Preconditions.checkNotNull(manageLessonModule);
      return new ManageLessonComponentImpl(appComponentImpl, manageLessonModule);
    }

    @Override
    public CheckPushComponent initCheckPushComponent(CheckPushModule checkPushModule) {
      Preconditions.checkNotNull(checkPushModule);
      return new CheckPushComponentImpl(appComponentImpl, checkPushModule);
    }

    /**
     * Each chat details child builds its own ChatDispatcher. That dispatcher differs from the ones
     * in the main activity and chat members children, but all of them share the root's external
     * data provider.
     */
    @Override
    public ChatDetailsComponent initChatDetailsComponent(ChatDetailsModule chatDetailsModule) {
      Preconditions.checkNotNull(chatDetailsModule);
      return new ChatDetailsComponentImpl(appComponentImpl, chatDetailsModule);
    }

    /**
     * The returned component is the chat members screen component, built from the module passed
     * here.
     */
    @Override
    public ChatMembersScreenComponent initParticipantsComponent(
        ChatMembersScreenModule participantsScreenModule) {
      Preconditions.checkNotNull(participantsScreenModule);
      return new ChatMembersScreenComponentImpl(appComponentImpl, participantsScreenModule);
    }

    @Override
    public WeeklyJournalComponent initWeeklyJournalComponent(
        WeeklyJournalModule weeklyJournalModule) {
      Preconditions.checkNotNull(weeklyJournalModule);
      return new WeeklyJournalComponentImpl(appComponentImpl, weeklyJournalModule);
    }

    /**
     * Sets three fields. The first get() on the API provider builds the whole network stack, and
     * the profile repository get() opens StorIO over the SQLite helper, so the first app injection
     * pays for both.
     */
    private TeacherJournalApp injectTeacherJournalApp(TeacherJournalApp instance) {
      TeacherJournalApp_MembersInjector.injectApi(instance, provideApi$app_JournalRuReleaseProvider.get());
      TeacherJournalApp_MembersInjector.injectRepository(instance, provideProfileRepositoryProvider.get());
      TeacherJournalApp_MembersInjector.injectLocaleManager(instance, provideLocaleManagerProvider.get());
      return instance;
    }

    /**
     * Sets the inherited BaseActivity field first, then AccountableActivity's own field. Subclass
     * injectors below follow the same superclass-first order.
     */
    private AccountableActivity injectAccountableActivity(AccountableActivity instance) {
      BaseActivity_MembersInjector.injectLocaleManager(instance, provideLocaleManagerProvider.get());
      AccountableActivity_MembersInjector.injectAccountManager(instance, provideAccountManagerProvider.get());
      return instance;
    }

    /**
     * Sets only the API on the authenticator service. It is the same object the app and workers
     * receive.
     */
    private TeacherJournalAuthenticatorService injectTeacherJournalAuthenticatorService(
        TeacherJournalAuthenticatorService instance) {
      TeacherJournalAuthenticatorService_MembersInjector.injectApi(instance, provideApi$app_JournalRuReleaseProvider.get());
      return instance;
    }

    /**
     * Sets only the account manager. The presenter's repositories are supplied when its child
     * component's factory builds it, not here.
     */
    private JournalDetailsPresenter injectJournalDetailsPresenter(
        JournalDetailsPresenter instance) {
      BasePresenter_MembersInjector.injectAccountManager(instance, provideAccountManagerProvider.get());
      return instance;
    }

    private LessonDetailsPresenter injectLessonDetailsPresenter(LessonDetailsPresenter instance) {
      BasePresenter_MembersInjector.injectAccountManager(instance, provideAccountManagerProvider.get());
      return instance;
    }

    /**
     * All three values come from cached providers. Several workers injected from one component
     * therefore share one API, one lesson details store and one retry manager.
     */
    private SyncLessonsWorker injectSyncLessonsWorker(SyncLessonsWorker instance) {
      SyncLessonsWorker_MembersInjector.injectApi(instance, provideApi$app_JournalRuReleaseProvider.get());
      SyncLessonsWorker_MembersInjector.injectRepository(instance, provideLessonDetailsRepositoryProvider.get());
      SyncLessonsWorker_MembersInjector.injectRetryManager(instance, provideRetryManagerProvider.get());
      return instance;
    }

    /**
     * Receives the same three objects as the lessons worker, set in a different order. The order
     * of these independent setter calls does not change the result.
     */
    private SyncWorksWorker injectSyncWorksWorker(SyncWorksWorker instance) {
      SyncWorksWorker_MembersInjector.injectApi(instance, provideApi$app_JournalRuReleaseProvider.get());
      SyncWorksWorker_MembersInjector.injectRetryManager(instance, provideRetryManagerProvider.get());
      SyncWorksWorker_MembersInjector.injectRepository(instance, provideLessonDetailsRepositoryProvider.get());
      return instance;
    }

    /**
     * The only worker that also receives the locale manager. Its repositories are the local and
     * remote journal stores used by the journal details presenter.
     */
    private SyncMarksWorker injectSyncMarksWorker(SyncMarksWorker instance) {
      SyncMarksWorker_MembersInjector.injectRetryManager(instance, provideRetryManagerProvider.get());
      SyncMarksWorker_MembersInjector.injectLocalJournalRepository(instance, provideJournalDetailsRepositoryProvider.get());
      SyncMarksWorker_MembersInjector.injectRemoteJournalRepository(instance, provideRemoteJournalRepositoryProvider.get());
      SyncMarksWorker_MembersInjector.injectLocaleManager(instance, provideLocaleManagerProvider.get());
      return instance;
    }

    /**
     * Uses the weekly journal stores, which the weekly journal presenter factory also takes, so
     * both work through the same objects.
     */
    private SyncWeeklyMarksWorker injectSyncWeeklyMarksWorker(SyncWeeklyMarksWorker instance) {
      SyncWeeklyMarksWorker_MembersInjector.injectRetryManager(instance, provideRetryManagerProvider.get());
      SyncWeeklyMarksWorker_MembersInjector.injectLocalRepository(instance, provideWeeklyJournalLocalRepositoryProvider.get());
      SyncWeeklyMarksWorker_MembersInjector.injectRemoteRepository(instance, provideWeeklyJournalRemoteRepositoryProvider.get());
      return instance;
    }

    /**
     * Sets the base account manager, then gives the presenter the StorIO store directly instead of
     * through a repository.
     */
    private ProfilePresenter injectProfilePresenter(ProfilePresenter instance) {
      BasePresenter_MembersInjector.injectAccountManager(instance, provideAccountManagerProvider.get());
      ProfilePresenter_MembersInjector.injectDb(instance, provideStorioSqlLite$app_JournalRuReleaseProvider.get());
      return instance;
    }

    private GroupPagePresenter injectGroupPagePresenter(GroupPagePresenter instance) {
      BasePresenter_MembersInjector.injectAccountManager(instance, provideAccountManagerProvider.get());
      return instance;
    }

    private BasePresenter injectBasePresenter(BasePresenter instance) {
      BasePresenter_MembersInjector.injectAccountManager(instance, provideAccountManagerProvider.get());
      return instance;
    }

    /**
     * Sets the API and the message handler on the messaging service. Both are cached, so each
     * injection hands over the same two objects.
     */
    private MessagingService injectMessagingService(MessagingService instance) {
      MessagingService_MembersInjector.injectApi(instance, provideApi$app_JournalRuReleaseProvider.get());
      MessagingService_MembersInjector.injectMessageHandler(instance, provideMessageHandlerProvider.get());
      return instance;
    }

    /**
     * Sets the base locale manager, then the login repository. The login repository is built on
     * the main API.
     */
    private LoginActivity injectLoginActivity(LoginActivity instance) {
      BaseActivity_MembersInjector.injectLocaleManager(instance, provideLocaleManagerProvider.get());
      LoginActivity_MembersInjector.injectRemoteRepository(instance, provideRemoteLoginRepositoryProvider.get());
      return instance;
    }

    /**
     * The remote repository set here is the same object the upload manager was built on, because
     * both come from one cached provider.
     */
    private UploadIntentService injectUploadIntentService(UploadIntentService instance) {
      UploadIntentService_MembersInjector.injectAccountManager(instance, provideAccountManagerProvider.get());
      UploadIntentService_MembersInjector.injectRemoteRepository(instance, provideUploadRemoteRepositoryProvider.get());
      UploadIntentService_MembersInjector.injectUploadManager(instance, provideUploadManager$app_JournalRuReleaseProvider.get());
      return instance;
    }

    /**
     * Calls the system module method directly, bypassing the pipeline provider field. Whether this
     * fragment and the journals presenters share a pipeline depends on what that module method
     * returns.
     */
    private RootJournalsFragment injectRootJournalsFragment(RootJournalsFragment instance) {
      RootJournalsFragment_MembersInjector.injectSchoolPipeline(instance, SystemModule_ProvideCurrentSchoolPipelineFactory.provideCurrentSchoolPipeline(systemModule));
      return instance;
    }

    /**
     * Sets only the locale manager. Activities injected this way get no account manager.
     */
    private BaseActivity injectBaseActivity(BaseActivity instance) {
      BaseActivity_MembersInjector.injectLocaleManager(instance, provideLocaleManagerProvider.get());
      return instance;
    }

    private RemoteRepository injectRemoteRepository(RemoteRepository instance) {
      RemoteRepository_MembersInjector.injectApi(instance, provideApi$app_JournalRuReleaseProvider.get());
      return instance;
    }

    /**
     * These overrides, down to the last one in this class, have empty bodies. Calling any of them
     * sets nothing on the argument.
     */
    @Override
    public void inject(EsiaAuthorizationActivity esiaAuthorizationActivity) {
    }

    @Override
    public void inject(RetryManager retryManager) {
    }

    @Override
    public void inject(NotificationUtils notificationUtils) {
    }

    @Override
    public void inject(RemotePostDetailsRepositoryImpl localPostDetailsRepository) {
    }

    @Override
    public void inject(LocalJournalRepository localJournalRepository) {
    }

    @Override
    public void inject(LocalJournalsRepositoryImpl localJournalRepository) {
    }

    @Override
    public void inject(LocalLessonDetailsRepositoryImpl localLessonDetailsRepository) {
    }

    @Override
    public void inject(LocalProfileRepositoryImpl localProfileRepository) {
    }

    @Override
    public void inject(LocalScheduleRepositoryImpl localScheduleRepository) {
    }
  }

  /**
   * Child component for adding a lesson work. It holds one cached AddLessonWorkPresenter per
   * child, built from the root's local and remote lesson details repositories.
   */
  private static final class AddWorkComponentImpl implements AddWorkComponent {
    Provider<AddLessonWorkPresenter> providesEditLessonWorkPresenterProvider;

    private final AddWorkComponentImpl addWorkComponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    AddWorkComponentImpl(AppComponentImpl appComponentImpl,
        AddLessonWorkModule addLessonWorkModuleParam) {
      this.appComponentImpl = appComponentImpl;
      // The root reference is stored before initialize runs, because initialize reads the root's
      // repository providers through it.
      initialize(addLessonWorkModuleParam);
    }

    private void initialize(final AddLessonWorkModule addLessonWorkModuleParam) {
      // The presenter factory captures the root's cached lesson details providers, so this
      // presenter shares its repositories with the other lesson screens and the sync workers.
      this.providesEditLessonWorkPresenterProvider = DoubleCheck.provider(AddLessonWorkModule_ProvidesEditLessonWorkPresenterFactory.create(addLessonWorkModuleParam, appComponentImpl.provideLessonDetailsRepositoryProvider, appComponentImpl.provideRemoteLessonDetailsRepositoryProvider));
    }

    @Override
    public void inject(AddLessonWorkActivity addLessonWorkActivity) {
      injectAddLessonWorkActivity(addLessonWorkActivity);
    }

    /**
     * Sets the inherited locale manager, then the presenter. The presenter is built on the first
     * get() and reused if this child injects again.
     */
    private AddLessonWorkActivity injectAddLessonWorkActivity(AddLessonWorkActivity instance) {
      BaseActivity_MembersInjector.injectLocaleManager(instance, appComponentImpl.provideLocaleManagerProvider.get());
      AddLessonWorkActivity_MembersInjector.injectPresenter(instance, providesEditLessonWorkPresenterProvider.get());
      return instance;
    }
  }

  /**
   * Child component for the push check screen. It has one cached presenter per child, built on the
   * root's check push repository.
   */
  private static final class CheckPushComponentImpl implements CheckPushComponent {
    Provider<CheckPushPresenter> provideCheckPushPresenterProvider;

    private final CheckPushComponentImpl checkPushComponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    CheckPushComponentImpl(AppComponentImpl appComponentImpl,
        CheckPushModule checkPushModuleParam) {
      this.appComponentImpl = appComponentImpl;
      initialize(checkPushModuleParam);
    }

    private void initialize(final CheckPushModule checkPushModuleParam) {
      this.provideCheckPushPresenterProvider = DoubleCheck.provider(CheckPushModule_ProvideCheckPushPresenterFactory.create(checkPushModuleParam, appComponentImpl.provideCheckPushRemoteRepositoryProvider));
    }

    @Override
    public void inject(CheckPushFragment checkPushFragment) {
      injectCheckPushFragment(checkPushFragment);
    }

    /**
     * The presenter is cached in this child, so injecting a second fragment through the same child
     * reuses it.
     */
    private CheckPushFragment injectCheckPushFragment(CheckPushFragment instance) {
      CheckPushFragment_MembersInjector.injectPresenter(instance, provideCheckPushPresenterProvider.get());
      return instance;
    }
  }

  /**
   * Child component for a chat screen. It builds its own ChatDispatcher, with a new cache from the
   * root's unscoped chat cache provider, and one presenter over that dispatcher and the attachment
   * repository.
   */
  private static final class ChatDetailsComponentImpl implements ChatDetailsComponent {
    Provider<ChatDetailsPresenter> provideChatDetailsPresenterProvider;

    Provider<ChatDispatcher> provideChatDispatcherProvider;

    private final ChatDetailsComponentImpl chatDetailsComponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    ChatDetailsComponentImpl(AppComponentImpl appComponentImpl,
        ChatDetailsModule chatDetailsModuleParam) {
      this.appComponentImpl = appComponentImpl;
      initialize(chatDetailsModuleParam);
    }

    private void initialize(final ChatDetailsModule chatDetailsModuleParam) {
      // Must be assigned before the presenter provider, which captures this field. Because this
      // provider is cached, the single chat cache it pulls is used for as long as the child lives.
      this.provideChatDispatcherProvider = DoubleCheck.provider(ChatDetailsModule_ProvideChatDispatcherFactory.create(chatDetailsModuleParam, appComponentImpl.provideChatCacheProvider, appComponentImpl.provideExternalDataProvider));
      // The presenter factory takes this child's dispatcher together with the root's attachment
      // repository.
      this.provideChatDetailsPresenterProvider = DoubleCheck.provider(ChatDetailsModule_ProvideChatDetailsPresenterFactory.create(chatDetailsModuleParam, provideChatDispatcherProvider, appComponentImpl.provideAttachmentsRepositoryProvider));
    }

    @Override
    public void inject(ChatDetailsFragment fragment) {
      injectChatDetailsFragment(fragment);
    }

    /**
     * Sets only the presenter. The dispatcher behind it is reached only through the presenter.
     */
    private ChatDetailsFragment injectChatDetailsFragment(ChatDetailsFragment instance) {
      ChatDetailsFragment_MembersInjector.injectPresenter(instance, provideChatDetailsPresenterProvider.get());
      return instance;
    }
  }

  /**
   * Child component for the chat members screen. Like the chat details child, it has its own
   * dispatcher and cache, and a presenter built on them.
   */
  private static final class ChatMembersScreenComponentImpl implements ChatMembersScreenComponent {
    Provider<ChatDispatcher> provideChatDispatcherProvider;

    Provider<ChatMembersPresenter> provideParticipantPresenterProvider;

    private final ChatMembersScreenComponentImpl chatMembersScreenComponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    ChatMembersScreenComponentImpl(AppComponentImpl appComponentImpl,
        ChatMembersScreenModule participantsScreenModuleParam) {
      this.appComponentImpl = appComponentImpl;
      initialize(participantsScreenModuleParam);
    }

    private void initialize(final ChatMembersScreenModule participantsScreenModuleParam) {
      // Assigned first because the presenter provider on the next line captures it. Its cache
      // comes from the root's unscoped chat cache provider.
      this.provideChatDispatcherProvider = DoubleCheck.provider(ChatMembersScreenModule_ProvideChatDispatcherFactory.create(participantsScreenModuleParam, appComponentImpl.provideChatCacheProvider, appComponentImpl.provideExternalDataProvider));
      // The presenter is built from this child's dispatcher alone and is cached per child.
      this.provideParticipantPresenterProvider = DoubleCheck.provider(ChatMembersScreenModule_ProvideParticipantPresenterFactory.create(participantsScreenModuleParam, provideChatDispatcherProvider));
    }

    @Override
    public void inject(ChatMembersFragment chatMembersFragment) {
      injectChatMembersFragment(chatMembersFragment);
    }

    private ChatMembersFragment injectChatMembersFragment(ChatMembersFragment instance) {
      ChatMembersFragment_MembersInjector.injectPresenter(instance, provideParticipantPresenterProvider.get());
      return instance;
    }
  }

  /**
   * Child component for post creation. The activity gets only the locale manager, and the fragment
   * gets the cached presenter.
   */
  private static final class CreatePostComponentImpl implements CreatePostComponent {
    Provider<CreatePostPresenter> providesCreatePostPresenterProvider;

    private final CreatePostComponentImpl createPostComponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    CreatePostComponentImpl(AppComponentImpl appComponentImpl,
        CreatePostModule createPostModuleParam) {
      this.appComponentImpl = appComponentImpl;
      initialize(createPostModuleParam);
    }

    private void initialize(final CreatePostModule createPostModuleParam) {
      // Both inputs are the root's cached post repository and upload posts manager, and that
      // manager itself holds the same repository.
      this.providesCreatePostPresenterProvider = DoubleCheck.provider(CreatePostModule_ProvidesCreatePostPresenterFactory.create(createPostModuleParam, appComponentImpl.providePostRemoteRepositoryProvider, appComponentImpl.provideUploadPostsManager$app_JournalRuReleaseProvider));
    }

    @Override
    public void inject(CreatePostActivity createPostActivity) {
      injectCreatePostActivity(createPostActivity);
    }

    /**
     * Forwards to the fragment injector despite the parameter name. The fragment receives the
     * presenter.
     */
    @Override
    public void inject(CreatePostFragment createPostActivity) {
      injectCreatePostFragment(createPostActivity);
    }

    /**
     * Sets only the inherited locale manager. The activity receives no presenter from this
     * component.
     */
    private CreatePostActivity injectCreatePostActivity(CreatePostActivity instance) {
      BaseActivity_MembersInjector.injectLocaleManager(instance, appComponentImpl.provideLocaleManagerProvider.get());
      return instance;
    }

    private CreatePostFragment injectCreatePostFragment(CreatePostFragment instance) {
      CreatePostFragment_MembersInjector.injectPresenter(instance, providesCreatePostPresenterProvider.get());
      return instance;
    }
  }

  /**
   * Child component for editing a lesson work. It is wired the same way as the add work child, but
   * its factory yields an EditLessonWorkPresenter.
   */
  private static final class EditLessonWorkComponentImpl implements EditLessonWorkComponent {
    Provider<EditLessonWorkPresenter> providesEditLessonWorkPresenterProvider;

    private final EditLessonWorkComponentImpl editLessonWorkComponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    EditLessonWorkComponentImpl(AppComponentImpl appComponentImpl,
        EditLessonWorkModule editLessonWorkModuleParam) {
      this.appComponentImpl = appComponentImpl;
      initialize(editLessonWorkModuleParam);
    }

    private void initialize(final EditLessonWorkModule editLessonWorkModuleParam) {
      // Uses the same root lesson details providers as the add work and lesson details presenters,
      // so all of them share the local and remote repository objects.
      this.providesEditLessonWorkPresenterProvider = DoubleCheck.provider(EditLessonWorkModule_ProvidesEditLessonWorkPresenterFactory.create(editLessonWorkModuleParam, appComponentImpl.provideLessonDetailsRepositoryProvider, appComponentImpl.provideRemoteLessonDetailsRepositoryProvider));
    }

    @Override
    public void inject(EditLessonWorkActivity editLessonWorkActivity) {
      injectEditLessonWorkActivity(editLessonWorkActivity);
    }

    private EditLessonWorkActivity injectEditLessonWorkActivity(EditLessonWorkActivity instance) {
      BaseActivity_MembersInjector.injectLocaleManager(instance, appComponentImpl.provideLocaleManagerProvider.get());
      EditLessonWorkActivity_MembersInjector.injectPresenter(instance, providesEditLessonWorkPresenterProvider.get());
      return instance;
    }
  }

  /**
   * Child component for the group page. It has one cached presenter built on the root's group page
   * repository.
   */
  private static final class GroupPageComponentImpl implements GroupPageComponent {
    Provider<GroupPagePresenter> provideGroupPagePresenterProvider;

    private final GroupPageComponentImpl groupPageComponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    GroupPageComponentImpl(AppComponentImpl appComponentImpl,
        GroupPageModule groupPageModuleParam) {
      this.appComponentImpl = appComponentImpl;
      initialize(groupPageModuleParam);
    }

    private void initialize(final GroupPageModule groupPageModuleParam) {
      this.provideGroupPagePresenterProvider = DoubleCheck.provider(GroupPageModule_ProvideGroupPagePresenterFactory.create(groupPageModuleParam, appComponentImpl.provideRemoteGroupPageRepositoryProvider));
    }

    @Override
    public void inject(GroupPageFragment groupPageFragment) {
      injectGroupPageFragment(groupPageFragment);
    }

    private GroupPageFragment injectGroupPageFragment(GroupPageFragment instance) {
      GroupPageFragment_MembersInjector.injectPresenter(instance, provideGroupPagePresenterProvider.get());
      // Calls the system module's reactions config method on each injection instead of caching it.
      // Whether fragments share a config depends on that method.
      GroupPageFragment_MembersInjector.injectConfig(instance, SystemModule_ProvidesReactionsConfigFactory.providesReactionsConfig(appComponentImpl.systemModule));
      return instance;
    }
  }

  /**
   * Child component for journal details. Its presenter shares the local and remote journal stores
   * with SyncMarksWorker.
   */
  private static final class JournalDetailsComponentImpl implements JournalDetailsComponent {
    Provider<JournalDetailsPresenter> providesJournalDetailsPresenterProvider;

    private final JournalDetailsComponentImpl journalDetailsComponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    JournalDetailsComponentImpl(AppComponentImpl appComponentImpl,
        JournalDetailsModule journalDetailsModuleParam) {
      this.appComponentImpl = appComponentImpl;
      initialize(journalDetailsModuleParam);
    }

    private void initialize(final JournalDetailsModule journalDetailsModuleParam) {
      this.providesJournalDetailsPresenterProvider = DoubleCheck.provider(JournalDetailsModule_ProvidesJournalDetailsPresenterFactory.create(journalDetailsModuleParam, appComponentImpl.provideJournalDetailsRepositoryProvider, appComponentImpl.provideRemoteJournalRepositoryProvider));
    }

    @Override
    public void inject(JournalDetailsActivity journalDetailsActivity) {
      injectJournalDetailsActivity(journalDetailsActivity);
    }

    /**
     * Locale manager first, then the presenter, which is built on the first get() and cached for
     * this child.
     */
    private JournalDetailsActivity injectJournalDetailsActivity(JournalDetailsActivity instance) {
      BaseActivity_MembersInjector.injectLocaleManager(instance, appComponentImpl.provideLocaleManagerProvider.get());
      JournalDetailsActivity_MembersInjector.injectPresenter(instance, providesJournalDetailsPresenterProvider.get());
      return instance;
    }
  }

  /**
   * Child component for lesson details. The presenter cached here is separate from the one the
   * main activity child caches, even though both use the same root repositories.
   */
  private static final class LessonDetailsComponentImpl implements LessonDetailsComponent {
    Provider<LessonDetailsPresenter> providesLessonDetailsPresenterProvider;

    private final LessonDetailsComponentImpl lessonDetailsComponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    LessonDetailsComponentImpl(AppComponentImpl appComponentImpl,
        LessonDetailsModule lessonDetailsModuleParam) {
      this.appComponentImpl = appComponentImpl;
      initialize(lessonDetailsModuleParam);
    }

    private void initialize(final LessonDetailsModule lessonDetailsModuleParam) {
      this.providesLessonDetailsPresenterProvider = DoubleCheck.provider(LessonDetailsModule_ProvidesLessonDetailsPresenterFactory.create(lessonDetailsModuleParam, appComponentImpl.provideLessonDetailsRepositoryProvider, appComponentImpl.provideRemoteLessonDetailsRepositoryProvider));
    }

    @Override
    public void inject(LessonDetailsFragment lessonDetailsFragment) {
      injectLessonDetailsFragment(lessonDetailsFragment);
    }

    private LessonDetailsFragment injectLessonDetailsFragment(LessonDetailsFragment instance) {
      LessonDetailsFragment_MembersInjector.injectPresenter(instance, providesLessonDetailsPresenterProvider.get());
      return instance;
    }
  }

  /**
   * Child component for lesson planning. The fragment gets the presenter, and the activity gets
   * only the locale manager.
   */
  private static final class LessonPlanningComponentImpl implements LessonPlanningComponent {
    Provider<LessonPlanningPresenter> provideLessonPlanningPresenterProvider;

    private final LessonPlanningComponentImpl lessonPlanningComponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    LessonPlanningComponentImpl(AppComponentImpl appComponentImpl,
        LessonPlanningModule lessonPlanningModuleParam) {
      this.appComponentImpl = appComponentImpl;
      initialize(lessonPlanningModuleParam);
    }

    private void initialize(final LessonPlanningModule lessonPlanningModuleParam) {
      // This factory takes the remote repository before the local one, the reverse of most other
      // presenter factories in this file.
      this.provideLessonPlanningPresenterProvider = DoubleCheck.provider(LessonPlanningModule_ProvideLessonPlanningPresenterFactory.create(lessonPlanningModuleParam, appComponentImpl.provideLessonPlanningRemoteRepositoryProvider, appComponentImpl.provideLessonPlanningLocalRepositoryProvider));
    }

    @Override
    public void inject(LessonPlanningFragment lessonPlanningFragment) {
      injectLessonPlanningFragment(lessonPlanningFragment);
    }

    /**
     * Forwards to the activity injector despite the parameter name. The activity receives only the
     * locale manager.
     */
    @Override
    public void inject(LessonPlanningActivity lessonPlanningFragment) {
      injectLessonPlanningActivity(lessonPlanningFragment);
    }

    private LessonPlanningFragment injectLessonPlanningFragment(LessonPlanningFragment instance) {
      LessonPlanningFragment_MembersInjector.injectPresenter(instance, provideLessonPlanningPresenterProvider.get());
      return instance;
    }

    private LessonPlanningActivity injectLessonPlanningActivity(LessonPlanningActivity instance) {
      BaseActivity_MembersInjector.injectLocaleManager(instance, appComponentImpl.provideLocaleManagerProvider.get());
      return instance;
    }
  }

  /**
   * Child component for lesson trouble details. The fragment gets the cached presenter, and the
   * activity gets only the locale manager.
   */
  private static final class LessonTroubleDetailsComponentImpl implements LessonTroubleDetailsComponent {
    Provider<LessonTroubleDetailsPresenter> providesLessonDetailsPresenterProvider;

    private final LessonTroubleDetailsComponentImpl lessonTroubleDetailsComponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    LessonTroubleDetailsComponentImpl(AppComponentImpl appComponentImpl,
        LessonTroublesDetailsModule lessonTroublesDetailsModuleParam) {
      this.appComponentImpl = appComponentImpl;
      initialize(lessonTroublesDetailsModuleParam);
    }

    private void initialize(final LessonTroublesDetailsModule lessonTroublesDetailsModuleParam) {
      // The field name mentions lesson details, but it holds the LessonTroubleDetailsPresenter
      // built from the troubles stores.
      this.providesLessonDetailsPresenterProvider = DoubleCheck.provider(LessonTroublesDetailsModule_ProvidesLessonDetailsPresenterFactory.create(lessonTroublesDetailsModuleParam, appComponentImpl.provideLessonTroublesLocalRepositoryProvider, appComponentImpl.provideLessonTroubleDetailsRemoteRepositoryProvider));
    }

    @Override
    public void inject(LessonTroubleDetailsFragment lessonTroubleDetailsFragment) {
      injectLessonTroubleDetailsFragment(lessonTroubleDetailsFragment);
    }

    @Override
    public void inject(LessonTroubleDetailsActivity lessonTroubleDetailsFragment) {
      injectLessonTroubleDetailsActivity(lessonTroubleDetailsFragment);
    }

    private LessonTroubleDetailsFragment injectLessonTroubleDetailsFragment(
        LessonTroubleDetailsFragment instance) {
      LessonTroubleDetailsFragment_MembersInjector.injectPresenter(instance, providesLessonDetailsPresenterProvider.get());
      return instance;
    }

    private LessonTroubleDetailsActivity injectLessonTroubleDetailsActivity(
        LessonTroubleDetailsActivity instance) {
      BaseActivity_MembersInjector.injectLocaleManager(instance, appComponentImpl.provideLocaleManagerProvider.get());
      return instance;
    }
  }

  /**
   * Child component for the main screen and its tabs. One ChatDispatcher per child is shared by
   * the main activity presenter and the chats presenter, and every tab presenter is cached, so
   * fragments recreated within one child get the same presenter.
   */
  private static final class MainActivityComponentImpl implements MainActivityComponent {
    Provider<ChatDispatcher> provideChatDispatcherProvider;

    Provider<ChatsPresenter> provideChatPresenterProvider;

    Provider<ClassTeacherJournalPresenter> provideClassTeacherJournalsPresenterProvider;

    Provider<ImportantPresenter> provideImportantPresenterProvider;

    Provider<JournalsPresenter> provideJournalsPresenterProvider;

    Provider<MainActivityPresenter> provideMainActivityPresenterProvider;

    Provider<ProfilePresenter> provideProfilePresenterProvider;

    Provider<SchedulePresenter> provideSchedulePresenterProvider;

    Provider<SferumChatPresenter> provideSferumChatPresenterProvider;

    Provider<LessonDetailsPresenter> providesLessonDetailsPresenterProvider;

    private final MainActivityComponentImpl mainActivityComponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    MainActivityComponentImpl(AppComponentImpl appComponentImpl,
        MainActivityModule mainActivityModuleParam) {
      this.appComponentImpl = appComponentImpl;
      initialize(mainActivityModuleParam);
    }

    private void initialize(final MainActivityModule mainActivityModuleParam) {
      // Assigned first because two presenter providers below capture it. Both therefore receive
      // one dispatcher, and through it one chat cache.
      this.provideChatDispatcherProvider = DoubleCheck.provider(MainActivityModule_ProvideChatDispatcherFactory.create(mainActivityModuleParam, appComponentImpl.provideChatCacheProvider, appComponentImpl.provideExternalDataProvider));
      // Combines the remote main repository, this child's dispatcher and the root's locale
      // manager. It is the only presenter here that takes the locale manager.
      this.provideMainActivityPresenterProvider = DoubleCheck.provider(MainActivityModule_ProvideMainActivityPresenterFactory.create(mainActivityModuleParam, appComponentImpl.provideRemoteMainRepositoryProvider, provideChatDispatcherProvider, appComponentImpl.provideLocaleManagerProvider));
      this.provideSchedulePresenterProvider = DoubleCheck.provider(MainActivityModule_ProvideSchedulePresenterFactory.create(mainActivityModuleParam, appComponentImpl.provideScheduleRepositoryProvider, appComponentImpl.provideRemoteScheduleRepositoryProvider));
      this.provideProfilePresenterProvider = DoubleCheck.provider(MainActivityModule_ProvideProfilePresenterFactory.create(mainActivityModuleParam, appComponentImpl.provideProfileRepositoryProvider, appComponentImpl.provideProfileRemoteRepositoryProvider));
      // Shares the local journals store, remote journals store and pipeline provider with the
      // class teacher presenter on the next line. The pipeline value comes from the unwrapped root
      // provider.
      this.provideJournalsPresenterProvider = DoubleCheck.provider(MainActivityModule_ProvideJournalsPresenterFactory.create(mainActivityModuleParam, appComponentImpl.provideJournalsRepositoryProvider, appComponentImpl.provideRemoteJournalsRepositoryProvider, appComponentImpl.provideCurrentSchoolPipelineProvider));
      this.provideClassTeacherJournalsPresenterProvider = DoubleCheck.provider(MainActivityModule_ProvideClassTeacherJournalsPresenterFactory.create(mainActivityModuleParam, appComponentImpl.provideJournalsRepositoryProvider, appComponentImpl.provideRemoteJournalsRepositoryProvider, appComponentImpl.provideCurrentSchoolPipelineProvider));
      this.provideImportantPresenterProvider = DoubleCheck.provider(MainActivityModule_ProvideImportantPresenterFactory.create(mainActivityModuleParam, appComponentImpl.provideLocalImportantRepositoryProvider, appComponentImpl.provideImportantRemoteRepositoryProvider));
      // A LessonDetailsPresenter separate from the one in the lesson details child. A fragment
      // injected here and one injected there hold different presenters.
      this.providesLessonDetailsPresenterProvider = DoubleCheck.provider(MainActivityModule_ProvidesLessonDetailsPresenterFactory.create(mainActivityModuleParam, appComponentImpl.provideLessonDetailsRepositoryProvider, appComponentImpl.provideRemoteLessonDetailsRepositoryProvider));
      // Uses the shared dispatcher from this child plus the root's chats repository. Messages
      // handled by the main activity presenter and this one pass through the same dispatcher.
      this.provideChatPresenterProvider = DoubleCheck.provider(MainActivityModule_ProvideChatPresenterFactory.create(mainActivityModuleParam, provideChatDispatcherProvider, appComponentImpl.provideChatsRemoteRepositoryProvider));
      // Built from the module alone, with no root providers.
      this.provideSferumChatPresenterProvider = DoubleCheck.provider(MainActivityModule_ProvideSferumChatPresenterFactory.create(mainActivityModuleParam));
    }

    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }

    @Override
    public void inject(ScheduleFragment fragment) {
      injectScheduleFragment(fragment);
    }

    @Override
    public void inject(ProfileFragment fragment) {
      injectProfileFragment(fragment);
    }

    @Override
    public void inject(JournalsFragment fragment) {
      injectJournalsFragment(fragment);
    }

    @Override
    public void inject(ClassTeacherJournalsFragment fragment) {
      injectClassTeacherJournalsFragment(fragment);
    }

    @Override
    public void inject(ImportantFragment fragment) {
      injectImportantFragment(fragment);
    }

    /**
     * The same fragment type can also be injected by the lesson details child. Which component
     * injects it decides which cached presenter it gets.
     */
    @Override
    public void inject(LessonDetailsFragment fragment) {
      injectLessonDetailsFragment(fragment);
    }

    @Override
    public void inject(ChatsFragment fragment) {
      injectChatsFragment(fragment);
    }

    @Override
    public void inject(SferumChatFragment fragment) {
      injectSferumChatFragment(fragment);
    }

    /**
     * Injects the BaseActivity field, then the AccountableActivity field, then the MainActivity
     * presenter, following the class chain from superclass to subclass.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      BaseActivity_MembersInjector.injectLocaleManager(instance, appComponentImpl.provideLocaleManagerProvider.get());
      AccountableActivity_MembersInjector.injectAccountManager(instance, appComponentImpl.provideAccountManagerProvider.get());
      MainActivity_MembersInjector.injectPresenter(instance, provideMainActivityPresenterProvider.get());
      return instance;
    }

    private ScheduleFragment injectScheduleFragment(ScheduleFragment instance) {
      ScheduleFragment_MembersInjector.injectPresenter(instance, provideSchedulePresenterProvider.get());
      return instance;
    }

    /**
     * The only fragment injected here that also receives the locale manager besides its presenter.
     */
    private ProfileFragment injectProfileFragment(ProfileFragment instance) {
      ProfileFragment_MembersInjector.injectPresenter(instance, provideProfilePresenterProvider.get());
      ProfileFragment_MembersInjector.injectLocaleManager(instance, appComponentImpl.provideLocaleManagerProvider.get());
      return instance;
    }

    private JournalsFragment injectJournalsFragment(JournalsFragment instance) {
      JournalsFragment_MembersInjector.injectPresenter(instance, provideJournalsPresenterProvider.get());
      return instance;
    }

    private ClassTeacherJournalsFragment injectClassTeacherJournalsFragment(
        ClassTeacherJournalsFragment instance) {
      ClassTeacherJournalsFragment_MembersInjector.injectPresenter(instance, provideClassTeacherJournalsPresenterProvider.get());
      return instance;
    }

    /**
     * Sets the cached presenter, then a reactions config from a direct module call. That call is
     * repeated on each injection of this fragment.
     */
    private ImportantFragment injectImportantFragment(ImportantFragment instance) {
      ImportantFragment_MembersInjector.injectPresenter(instance, provideImportantPresenterProvider.get());
      ImportantFragment_MembersInjector.injectConfig(instance, SystemModule_ProvidesReactionsConfigFactory.providesReactionsConfig(appComponentImpl.systemModule));
      return instance;
    }

    private LessonDetailsFragment injectLessonDetailsFragment(LessonDetailsFragment instance) {
      LessonDetailsFragment_MembersInjector.injectPresenter(instance, providesLessonDetailsPresenterProvider.get());
      return instance;
    }

    private ChatsFragment injectChatsFragment(ChatsFragment instance) {
      ChatsFragment_MembersInjector.injectPresenter(instance, provideChatPresenterProvider.get());
      return instance;
    }

    private SferumChatFragment injectSferumChatFragment(SferumChatFragment instance) {
      SferumChatFragment_MembersInjector.injectPresenter(instance, provideSferumChatPresenterProvider.get());
      return instance;
    }
  }

  /**
   * Child component for managing a lesson theme. It has one cached presenter over the root's
   * manage lesson stores.
   */
  private static final class ManageLessonComponentImpl implements ManageLessonComponent {
    Provider<ManageLessonPresenter> providesManageLessonPresenterProvider;

    private final ManageLessonComponentImpl manageLessonComponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    ManageLessonComponentImpl(AppComponentImpl appComponentImpl,
        ManageLessonModule manageLessonModuleParam) {
      this.appComponentImpl = appComponentImpl;
      initialize(manageLessonModuleParam);
    }

    private void initialize(final ManageLessonModule manageLessonModuleParam) {
      this.providesManageLessonPresenterProvider = DoubleCheck.provider(ManageLessonModule_ProvidesManageLessonPresenterFactory.create(manageLessonModuleParam, appComponentImpl.provideManageLessonLocalRepositoryProvider, appComponentImpl.provideManageLessonRemoteRepositoryProvider));
    }

    @Override
    public void inject(ManageLessonThemeFragment manageLessonThemeFragment) {
      injectManageLessonThemeFragment(manageLessonThemeFragment);
    }

    private ManageLessonThemeFragment injectManageLessonThemeFragment(
        ManageLessonThemeFragment instance) {
      ManageLessonThemeFragment_MembersInjector.injectPresenter(instance, providesManageLessonPresenterProvider.get());
      return instance;
    }
  }

  /**
   * Child component for post details. Its presenter uses the root's post details repository, and
   * each injection also takes a reactions config from a direct module call.
   */
  private static final class PostDetailsComponentImpl implements PostDetailsComponent {
    Provider<PostDetailsPresenter> providesPostDetailsDetailsPresenterProvider;

    private final PostDetailsComponentImpl postDetailsComponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    PostDetailsComponentImpl(AppComponentImpl appComponentImpl,
        PostDetailsModule postDetailsModuleParam) {
      this.appComponentImpl = appComponentImpl;
      initialize(postDetailsModuleParam);
    }

    private void initialize(final PostDetailsModule postDetailsModuleParam) {
      this.providesPostDetailsDetailsPresenterProvider = DoubleCheck.provider(PostDetailsModule_ProvidesPostDetailsDetailsPresenterFactory.create(postDetailsModuleParam, appComponentImpl.provideRemotePostDetailsRepositoryProvider));
    }

    @Override
    public void inject(PostDetailsFragment postDetailsFragment) {
      injectPostDetailsFragment(postDetailsFragment);
    }

    private PostDetailsFragment injectPostDetailsFragment(PostDetailsFragment instance) {
      PostDetailsFragment_MembersInjector.injectPresenter(instance, providesPostDetailsDetailsPresenterProvider.get());
      PostDetailsFragment_MembersInjector.injectConfig(instance, SystemModule_ProvidesReactionsConfigFactory.providesReactionsConfig(appComponentImpl.systemModule));
      return instance;
    }
  }

  /**
   * Child component for the unsent data screen. Its presenter is built on the root's unsent data
   * store, which sits on the shared StorIO store.
   */
  private static final class UnsentComponentImpl implements UnsentComponent {
    Provider<UnsentFragmentPresenter> provideUnsentFragmentPresenterProvider;

    private final UnsentComponentImpl unsentComponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    UnsentComponentImpl(AppComponentImpl appComponentImpl,
        UnsentModule unsentModuleParam) {
      this.appComponentImpl = appComponentImpl;
      initialize(unsentModuleParam);
    }

    private void initialize(final UnsentModule unsentModuleParam) {
      this.provideUnsentFragmentPresenterProvider = DoubleCheck.provider(UnsentModule_ProvideUnsentFragmentPresenterFactory.create(unsentModuleParam, appComponentImpl.provideUnsentDataRepositoryProvider));
    }

    @Override
    public void inject(UnsentDataFragment unsentDataFragment) {
      injectUnsentDataFragment(unsentDataFragment);
    }

    private UnsentDataFragment injectUnsentDataFragment(UnsentDataFragment instance) {
      UnsentDataFragment_MembersInjector.injectPresenter(instance, provideUnsentFragmentPresenterProvider.get());
      return instance;
    }
  }

  /**
   * Child component for the weekly journal. Its presenter shares the weekly local and remote
   * stores with SyncWeeklyMarksWorker.
   */
  private static final class WeeklyJournalComponentImpl implements WeeklyJournalComponent {
    Provider<WeeklyJournalPresenter> provideWeeklyJournalPresenterProvider;

    private final WeeklyJournalComponentImpl weeklyJournalComponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    WeeklyJournalComponentImpl(AppComponentImpl appComponentImpl,
        WeeklyJournalModule weeklyJournalModuleParam) {
      this.appComponentImpl = appComponentImpl;
      initialize(weeklyJournalModuleParam);
    }

    private void initialize(final WeeklyJournalModule weeklyJournalModuleParam) {
      this.provideWeeklyJournalPresenterProvider = DoubleCheck.provider(WeeklyJournalModule_ProvideWeeklyJournalPresenterFactory.create(weeklyJournalModuleParam, appComponentImpl.provideWeeklyJournalLocalRepositoryProvider, appComponentImpl.provideWeeklyJournalRemoteRepositoryProvider));
    }

    @Override
    public void inject(WeeklyJournalFragment fragment) {
      injectWeeklyJournalFragment(fragment);
    }

    /**
     * Sets only the presenter. It is built on the first injection through this child and reused
     * for later ones.
     */
    private WeeklyJournalFragment injectWeeklyJournalFragment(WeeklyJournalFragment instance) {
      WeeklyJournalFragment_MembersInjector.injectPresenter(instance, provideWeeklyJournalPresenterProvider.get());
      return instance;
    }
  }
}

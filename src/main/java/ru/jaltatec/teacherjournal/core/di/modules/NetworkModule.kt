/*
 * Builds the app's HTTP stack and the remote layer on top of it. One OkHttpClient, with the
 * platform's default hostname verifier and two interceptors, and one GsonBuilder feed three
 * Retrofit instances made by the same private helper. Each Retrofit yields one typed API, and the
 * repositories and upload managers are thin constructions over those APIs. Every provider is
 * @Singleton, so inside a singleton-scoped component each object is built once and shared.
 * applicationContext, passed at construction, reaches only the error interceptor and the two
 * upload managers.
 */
package ru.jaltatec.teacherjournal.core.di.modules

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.jaltatec.chat.main.v2.ExternalDataProvider
import ru.jaltatec.teacherjournal.BuildConfig
import ru.jaltatec.teacherjournal.core.UploadRemoteRepository
import ru.jaltatec.teacherjournal.core.UploadRemoteRepositoryImpl
import ru.jaltatec.teacherjournal.core.app.Storage
import ru.jaltatec.teacherjournal.core.network.AttachmentsApi
import ru.jaltatec.teacherjournal.core.network.ErrorInterceptor
import ru.jaltatec.teacherjournal.core.network.PostAttachmentsApi
import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi
import ru.jaltatec.teacherjournal.core.network.UploadManager
import ru.jaltatec.teacherjournal.core.network.UploadPostsManager
import ru.jaltatec.teacherjournal.ui.communicatioin.chat.repository.AttachmentRepositoryImpl
import ru.jaltatec.teacherjournal.ui.communicatioin.chat.repository.ChatsRemoteRepositoryImpl
import ru.jaltatec.teacherjournal.ui.communicatioin.chat.repository.ExternalDataProviderImpl
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.repository.AttachmentRepository
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.repository.ChatsRemoteRepository
import ru.jaltatec.teacherjournal.ui.group.post.repository.PostRemoteRepository
import ru.jaltatec.teacherjournal.ui.group.post.repository.PostRemoteRepositoryImpl
import ru.jaltatec.teacherjournal.ui.group.post.repository.RemotePostDetailsRepository
import ru.jaltatec.teacherjournal.ui.group.post.repository.RemotePostDetailsRepositoryImpl
import ru.jaltatec.teacherjournal.ui.group.repository.RemoteGroupPageRepository
import ru.jaltatec.teacherjournal.ui.group.repository.RemoteGroupPageRepositoryImpl
import ru.jaltatec.teacherjournal.ui.important.repository.ImportantRemoteRepositoryImpl
import ru.jaltatec.teacherjournal.ui.important.repository.RemoteImportantRepository
import ru.jaltatec.teacherjournal.ui.important.troubledetails.repository.LessonTroublesRemoteRepository
import ru.jaltatec.teacherjournal.ui.important.troubledetails.repository.LessonTroublesRemoteRepositoryImpl
import ru.jaltatec.teacherjournal.ui.journal.lessonPlanning.repository.LessonPlanningRemoteRepository
import ru.jaltatec.teacherjournal.ui.journal.lessonPlanning.repository.LessonPlanningRemoteRepositoryImpl
import ru.jaltatec.teacherjournal.ui.journal.repository.RemoteJournalRepository
import ru.jaltatec.teacherjournal.ui.journal.repository.RemoteJournalRepositoryImpl
import ru.jaltatec.teacherjournal.ui.journal.repository.RemoteJournalsRepository
import ru.jaltatec.teacherjournal.ui.journal.repository.RemoteJournalsRepositoryImpl
import ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.repository.WeeklyJournalRemoteRepository
import ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.repository.WeeklyJournalRemoteRepositoryImpl
import ru.jaltatec.teacherjournal.ui.lesson.repository.ManageLessonRemoteRepository
import ru.jaltatec.teacherjournal.ui.lesson.repository.ManageLessonRemoteRepositoryImpl
import ru.jaltatec.teacherjournal.ui.lesson.repository.RemoteLessonDetailsRepository
import ru.jaltatec.teacherjournal.ui.lesson.repository.RemoteLessonDetailsRepositoryImpl
import ru.jaltatec.teacherjournal.ui.login.repository.RemoteLoginRepository
import ru.jaltatec.teacherjournal.ui.login.repository.RemoteLoginRepositoryImpl
import ru.jaltatec.teacherjournal.ui.main.repository.RemoteMainRepository
import ru.jaltatec.teacherjournal.ui.main.repository.RemoteMainRepositoryImpl
import ru.jaltatec.teacherjournal.ui.profile.push_check.repository.CheckPushRepository
import ru.jaltatec.teacherjournal.ui.profile.push_check.repository.CheckPushRepositoryImpl
import ru.jaltatec.teacherjournal.ui.profile.repository.ProfileRemoteRepository
import ru.jaltatec.teacherjournal.ui.profile.repository.ProfileRemoteRepositoryImpl
import ru.jaltatec.teacherjournal.ui.schedule.repository.RemoteScheduleRepository
import ru.jaltatec.teacherjournal.ui.schedule.repository.RemoteScheduleRepositoryImpl

/**
 * The school server's clients: one OkHttpClient (Crashlytics breadcrumbs, then ErrorInterceptor)
 * and Gson shared by three Retrofits (journal API, post attachments v6, messenger attachments v5),
 * all on [baseUrl], and the remote repositories and upload managers built on them.
 */
@Module
class NetworkModule(private val applicationContext: Context) {

    /**
     * Uses HttpsURLConnection's default verifier. Setting it on the client replaces the one OkHttp
     * would otherwise use, so host checks follow whatever verifier the platform has installed as
     * default.
     */
    @Singleton
    @Provides
    internal fun provideHostNameVerifier(): HostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier()

    /** Leaves a Crashlytics breadcrumb for every answer that is not 2xx. */
    @Singleton
    @Provides
    @Named("fabric")
    internal fun crashlyticsErrorsInterceptor(): Interceptor = Interceptor { chain ->
        val request = chain.request()
        // The response is returned unchanged; only its success flag is read. A 404 for GET
        // /lessons/5 logs "HTTP 404 GET /lessons/5", while 200 and 204 log nothing. Only the
        // encoded path goes into the log, so query strings are left out. An IOException from
        // proceed passes straight through without any log.
        chain.proceed(request).also { response ->
            if (!response.isSuccessful) {
                FirebaseCrashlytics.getInstance().log("HTTP ${response.code} ${request.method} ${request.url.encodedPath}")
            }
        }
    }

    /**
     * One shared builder, and each consumer calls create() on it, so the error interceptor and
     * each Retrofit get their own Gson instance built from the same settings.
     */
    @Singleton
    @Provides
    internal fun provideGsonBuilder(): GsonBuilder = GsonBuilder()

    /**
     * Named "error" because the "fabric" interceptor has the same Interceptor type; without
     * distinct qualifiers the two bindings would clash.
     */
    @Singleton
    @Provides
    @Named("error")
    fun provideErrorInterceptor(gsonBuilder: GsonBuilder): Interceptor =
        ErrorInterceptor(applicationContext, gsonBuilder.create())

    /**
     * Application interceptors run in the order added, so the Crashlytics one sees the request
     * first and the response last, after ErrorInterceptor has handled it. If ErrorInterceptor
     * throws, the exception passes out through the Crashlytics interceptor and no breadcrumb is
     * written.
     */
    @Singleton
    @Provides
    internal fun provideOkHttpClient(
        verifier: HostnameVerifier,
        @Named("fabric") fabricInterceptor: Interceptor,
        @Named("error") errorInterceptor: Interceptor
    ): OkHttpClient = OkHttpClient.Builder()
        .hostnameVerifier(verifier)
        .addInterceptor(fabricInterceptor)
        .addInterceptor(errorInterceptor)
        .build()

    /**
     * Calls run synchronously on the subscribing thread (RxJava2CallAdapterFactory.create()), and
     * HTTP errors arrive as the adapter's HttpException, which RetryManager tells 401 by.
     */
    private fun retrofit(client: OkHttpClient, gsonBuilder: GsonBuilder): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

    @Singleton
    @Provides
    internal fun provideRetrofit(client: OkHttpClient, gsonBuilder: GsonBuilder): Retrofit = retrofit(client, gsonBuilder)

    @Singleton
    @Provides
    internal fun provideApi(retrofit: Retrofit): TeacherJournalApi = retrofit.create(TeacherJournalApi::class.java)

    /**
     * Its own Retrofit under the "postAttachments" key, used in this module only by
     * PostAttachmentsApi below.
     */
    @Singleton
    @Provides
    @Named("postAttachments")
    internal fun providePostAttachmentsRetrofit(client: OkHttpClient, gsonBuilder: GsonBuilder): Retrofit =
        retrofit(client, gsonBuilder)

    @Singleton
    @Provides
    internal fun providePostAttachmentsApi(@Named("postAttachments") retrofit: Retrofit): PostAttachmentsApi =
        retrofit.create(PostAttachmentsApi::class.java)

    @Singleton
    @Provides
    @Named("attachments")
    internal fun provideAttachmentsRetrofit(client: OkHttpClient, gsonBuilder: GsonBuilder): Retrofit =
        retrofit(client, gsonBuilder)

    /**
     * AttachmentsApi comes from the "attachments" Retrofit, a third instance distinct from the one
     * behind PostAttachmentsApi.
     */
    @Singleton
    @Provides
    internal fun provideAttachmentsApi(@Named("attachments") retrofit: Retrofit): AttachmentsApi =
        retrofit.create(AttachmentsApi::class.java)

    /**
     * The UploadRemoteRepository comes from provideUploadRemoteRepository further down, so this
     * manager and that repository share the one TeacherJournalApi.
     */
    @Singleton
    @Provides
    internal fun provideUploadManager(repository: UploadRemoteRepository): UploadManager =
        UploadManager(applicationContext, repository)

    /**
     * Receives the singleton PostRemoteRepository that providePostRemoteRepository builds, so this
     * manager works through a repository holding both TeacherJournalApi and PostAttachmentsApi.
     */
    @Singleton
    @Provides
    internal fun provideUploadPostsManager(repository: PostRemoteRepository): UploadPostsManager =
        UploadPostsManager(applicationContext, repository)

    /**
     * The only repository here built from two APIs.
     */
    @Singleton
    @Provides
    fun providePostRemoteRepository(api: TeacherJournalApi, postAttachmentsApi: PostAttachmentsApi): PostRemoteRepository =
        PostRemoteRepositoryImpl(api, postAttachmentsApi)

    /**
     * Storage is passed as a ready object rather than through a parameter, so it sits outside the
     * graph and cannot be replaced by binding a different one.
     */
    @Singleton
    @Provides
    fun provideAttachmentsRepository(api: AttachmentsApi): AttachmentRepository = AttachmentRepositoryImpl(api, Storage)

    /**
     * Binds the ExternalDataProvider interface from the ru.jaltatec.chat package to an
     * implementation over TeacherJournalApi and the same Storage object.
     */
    @Singleton
    @Provides
    fun provideExternalDataProvider(api: TeacherJournalApi): ExternalDataProvider = ExternalDataProviderImpl(api, Storage)

    /**
     * From here down, each provider binds one interface to its Impl with TeacherJournalApi as the
     * only argument; a new remote repository of that kind follows the same shape.
     */
    @Singleton
    @Provides
    fun provideRemoteJournalRepository(api: TeacherJournalApi): RemoteJournalRepository = RemoteJournalRepositoryImpl(api)

    @Singleton
    @Provides
    fun provideWeeklyJournalRemoteRepository(api: TeacherJournalApi): WeeklyJournalRemoteRepository =
        WeeklyJournalRemoteRepositoryImpl(api)

    @Singleton
    @Provides
    fun provideRemoteLoginRepository(api: TeacherJournalApi): RemoteLoginRepository = RemoteLoginRepositoryImpl(api)

    /**
     * This is the repository that provideUploadManager above receives.
     */
    @Singleton
    @Provides
    fun provideUploadRemoteRepository(api: TeacherJournalApi): UploadRemoteRepository = UploadRemoteRepositoryImpl(api)

    @Singleton
    @Provides
    fun provideRemoteLessonDetailsRepository(api: TeacherJournalApi): RemoteLessonDetailsRepository =
        RemoteLessonDetailsRepositoryImpl(api)

    @Singleton
    @Provides
    fun provideRemoteMainRepository(api: TeacherJournalApi): RemoteMainRepository = RemoteMainRepositoryImpl(api)

    @Singleton
    @Provides
    fun provideRemoteScheduleRepository(api: TeacherJournalApi): RemoteScheduleRepository = RemoteScheduleRepositoryImpl(api)

    @Singleton
    @Provides
    fun provideProfileRemoteRepository(api: TeacherJournalApi): ProfileRemoteRepository = ProfileRemoteRepositoryImpl(api)

    @Singleton
    @Provides
    fun provideRemoteJournalsRepository(api: TeacherJournalApi): RemoteJournalsRepository = RemoteJournalsRepositoryImpl(api)

    @Singleton
    @Provides
    fun provideImportantRemoteRepository(api: TeacherJournalApi): RemoteImportantRepository = ImportantRemoteRepositoryImpl(api)

    @Singleton
    @Provides
    fun provideChatsRemoteRepository(api: TeacherJournalApi): ChatsRemoteRepository = ChatsRemoteRepositoryImpl(api)

    @Singleton
    @Provides
    fun provideRemoteGroupPageRepository(api: TeacherJournalApi): RemoteGroupPageRepository = RemoteGroupPageRepositoryImpl(api)

    @Singleton
    @Provides
    fun provideLessonTroubleDetailsRemoteRepository(api: TeacherJournalApi): LessonTroublesRemoteRepository =
        LessonTroublesRemoteRepositoryImpl(api)

    @Singleton
    @Provides
    fun provideRemotePostDetailsRepository(api: TeacherJournalApi): RemotePostDetailsRepository =
        RemotePostDetailsRepositoryImpl(api)

    @Singleton
    @Provides
    fun provideLessonPlanningRemoteRepository(api: TeacherJournalApi): LessonPlanningRemoteRepository =
        LessonPlanningRemoteRepositoryImpl(api)

    @Singleton
    @Provides
    fun provideManageLessonRemoteRepository(api: TeacherJournalApi): ManageLessonRemoteRepository =
        ManageLessonRemoteRepositoryImpl(api)

    @Singleton
    @Provides
    fun provideCheckPushRemoteRepository(api: TeacherJournalApi): CheckPushRepository = CheckPushRepositoryImpl(api)

    /**
     * Keeps the base URL lookup static, so it needs no module instance.
     */
    companion object {
        /** System property that points the app at another server (tests, the start command). */
        const val BASE_URL_PROPERTY = "teacherjournal.api_baseurl"

        // A getter, so the property is read on every access. The Retrofits are singletons and
        // capture the value once when first built, so an override must be set before that. When
        // the property is unset, System.getProperty returns null and BuildConfig.API_BASEURL
        // applies. Retrofit.Builder.baseUrl throws IllegalArgumentException if the URL's path does
        // not end in "/", so an override needs a trailing slash.
        val baseUrl: String get() = System.getProperty(BASE_URL_PROPERTY) ?: BuildConfig.API_BASEURL
    }
}

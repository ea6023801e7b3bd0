/*
 * Sets up the application process: builds the dependency graph and applies the saved locale before
 * the base context is attached, then in onCreate starts Firebase, the RxJava error handler,
 * notifications and analytics. It watches the repository's three streams of unsynced lessons,
 * marks and works and combines them into one NotSyncedData. From the oldest unsynced date it posts
 * a reminder notification at most once an hour, and switches appMode to ReadOnly once that date is
 * more than a day old. It also acts as the ApiProvider and RemoteLogger for the ESIA authorization
 * module, passing calls straight to TeacherJournalApi and the app's Log.
 */
package ru.jaltatec.teacherjournal.core.app

import android.content.Context
import android.content.res.Configuration
import android.view.View

import androidx.multidex.MultiDexApplication

import com.facebook.stetho.Stetho
import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.analytics
import com.google.firebase.analytics.FirebaseAnalytics
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import ru.jaltatec.esiaauthorizator.data.EsiaCredentials
import ru.jaltatec.esiaauthorizator.data.EsiaLoginResponse
import ru.jaltatec.esiaauthorizator.data.EsiaRegionsResponse
import ru.jaltatec.esiaauthorizator.data.LinkedUsersResponse
import ru.jaltatec.esiaauthorizator.data.TaskStatus
import ru.jaltatec.esiaauthorizator.data.wrappers.EsiaTaskWrapper
import ru.jaltatec.esiaauthorizator.view.ApiProvider
import ru.jaltatec.esiaauthorizator.view.RemoteLogger
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.database.customObjects.NotSyncedData
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.database.entity.Mark
import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.core.di.components.AppComponentManager
import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi
import ru.jaltatec.teacherjournal.core.utils.LocaleManager
import ru.jaltatec.teacherjournal.core.utils.Log
import ru.jaltatec.teacherjournal.core.utils.NotificationUtils
import ru.jaltatec.teacherjournal.ui.profile.repository.LocalProfileRepository

class TeacherJournalApp : MultiDexApplication(), ApiProvider, RemoteLogger {

    @Inject
    lateinit var api: TeacherJournalApi

    @Inject
    lateinit var repository: LocalProfileRepository

    @Inject
    lateinit var localeManager: LocaleManager

    /**
     * Assigned in onCreate before the sync checker starts, because handleData uses it on every
     * emission.
     */
    private lateinit var notificationUtils: NotificationUtils

    /**
     * Starts at 0, so the first check measures hours since the epoch and the first emission with
     * unsynced data always passes the one-hour gate.
     */
    private var lastNotificationTimestamp = 0L
    /**
     * Written only by changeAppMode when sync data is emitted, and stays ReadWrite until the first
     * combined emission arrives.
     */
    var appMode: AppMode = AppMode.ReadWrite
    lateinit var firebaseAnalytics: FirebaseAnalytics

    companion object {
        /**
         * Assigned in onCreate; reading instance before that throws
         * UninitializedPropertyAccessException because the property is lateinit.
         */
        lateinit var app: TeacherJournalApp
        val instance: TeacherJournalApp
            get() {
                return app
            }
    }

    enum class AppMode {
        ReadWrite, ReadOnly
    }


    /**
     * Runs before onCreate. The component must be built and injected first because localeManager
     * is used below to wrap the context handed to super, and Storage is initialised with the
     * unwrapped context before that.
     */
    override fun attachBaseContext(context: Context) {
        AppComponentManager.initAppComponent(this)
        AppComponentManager.appComponent.inject(this)


        Storage.init(context)
        super.attachBaseContext(localeManager.setLocale(context))
    }

    override fun onCreate() {
        super.onCreate()

        FirebaseApp.initializeApp(this)

        app = this

        // Errors that RxJava cannot deliver to any subscriber are printed here instead of reaching
        // the default handler, which would rethrow them.
        RxJavaPlugins.setErrorHandler {
            it.printStackTrace()
        }

        notificationUtils =
            NotificationUtils(applicationContext)

        initYandexMetrica()
        initFirebaseAnalytics()

        // Kept last, since handleData needs notificationUtils already assigned.
        startSyncStateChecker()
    }

    private fun initFirebaseAnalytics() {
        firebaseAnalytics = Firebase.analytics
    }

    private fun initYandexMetrica() {
        val config = YandexMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY").build()
        YandexMetrica.activate(applicationContext, config)
        YandexMetrica.enableActivityAutoTracking(this)
    }

    private fun initStetho() {
        val initializerBuilder = Stetho.newInitializerBuilder(this)
        initializerBuilder.enableWebKitInspector(Stetho.defaultInspectorModulesProvider(this))
        initializerBuilder.enableDumpapp(Stetho.defaultDumperPluginsProvider(this))
        Stetho.initialize(initializerBuilder.build())
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reapplies the stored locale after a system configuration change. The returned context is
        // not used here.
        localeManager.setLocale(this)
    }

    private fun startSyncStateChecker() {
        // combineLatest emits only after each of the three sources has emitted at least once, then
        // again whenever any of them changes. LATEST backpressure drops older lists if the
        // consumer falls behind.
        val notSyncedDataFlowable = Flowable.combineLatest(
            listOf(
                repository.getNotSyncedLessons().asRxFlowable(BackpressureStrategy.LATEST),
                repository.getNotSyncedMarks().asRxFlowable(BackpressureStrategy.LATEST),
                repository.getNotSyncedWorks().asRxFlowable(BackpressureStrategy.LATEST)
            )
        ) {
            // sources are ordered lessons, marks, works
            return@combineLatest NotSyncedData(
                it[1] as List<Mark>,
                it[2] as List<Work>,
                it[0] as List<Lesson>
            )
        }.subscribeOn(Schedulers.io())

        // No observeOn is applied, so handleData runs on whichever thread delivers the emission.
        // The Disposable is not kept, so the subscription lasts for the whole process.
        notSyncedDataFlowable.subscribe({
            this.handleData(it)
        }, {
            it.printStackTrace()
        })
    }

    private fun handleData(notSyncedData: NotSyncedData) {
        // A null date becomes 0, which skips the notification.
        val firstNotSycnDate = notSyncedData.getFirstNotSyncDate() ?: 0L

        // notify at most once per hour while unsynced data exists
        if (firstNotSycnDate != 0L && TimeUnit.MILLISECONDS.toHours(
                System.currentTimeMillis() - lastNotificationTimestamp
            ) >= 1
        ) {
            // Example: with the last reminder at 10:00, an emission at 10:59 gives 0 whole hours
            // and is skipped. One at 11:00 gives 1, posts a reminder and stamps 11:00.
            lastNotificationTimestamp = System.currentTimeMillis()

            notificationUtils.showNotSyncDataNotification(
                this,
                getString(R.string.not_send_data_exists),
                getString(R.string.click_for_sync)
            )
        }

        // Passes the raw nullable value, so a null date leaves the app in ReadWrite.
        changeAppMode(notSyncedData.getFirstNotSyncDate())
    }

    private fun changeAppMode(firstNotSyncDate: Long?) {
        val timeStampLimit = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1)

        // Example: at 20:00 on day 2 the limit is 20:00 on day 1. An oldest unsynced entry from
        // 19:00 on day 1 falls below it and gives ReadOnly, while one from 21:00 on day 1 keeps
        // ReadWrite.
        appMode = if (firstNotSyncDate != null && firstNotSyncDate < timeStampLimit) {
            AppMode.ReadOnly
        } else {
            AppMode.ReadWrite
        }
    }

    /**
     * Each ESIA ApiProvider method below returns the TeacherJournalApi Single unchanged, leaving
     * scheduling and error handling to the caller.
     */
    override fun getEsiaTaskStaus(taskId: String): Single<TaskStatus> {
        return api.getTaskStaus(taskId)
    }

    override fun authorizationEsiaInfo(esiaCredentials: EsiaCredentials): Single<EsiaLoginResponse> {
        return api.authorizationEsiaInfo(esiaCredentials)
    }

    override fun getAvailableEsiaRegions(): Single<EsiaRegionsResponse> {
        return api.getAvailableEsiaRegions()
    }

    override fun getLinkedUsers(taskWrapper: EsiaTaskWrapper): Single<LinkedUsersResponse> {
        return api.getLinkedUsers(taskWrapper)
    }

    override fun logViewAction(rootClass: Class<out Any>, view: View) {
        Log.logViewAction(rootClass.name, view)
    }

    /**
     * The context argument is ignored; only the screen class is logged.
     */
    override fun logScreen(screen: Class<out Any>, context: Context) {
        Log.logScreen(screen)
    }
}

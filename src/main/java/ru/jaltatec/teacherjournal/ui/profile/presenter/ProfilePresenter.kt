/*
 * Backs the profile screen: it shows the stored user info and keeps a live count of works, lessons
 * and marks not yet synced, read from the local repository through a combined Rx stream. It also
 * queues background sync jobs, builds a support email with device, time zone, app and user
 * details, and changes the server-side language. Logout runs in a fixed order: chat data is
 * cleared, the push token is unregistered remotely, and only on success are stored user data and
 * database tables wiped and the main activity restarted. Subscriptions live in compositeDisposable
 * and the view reference is dropped in destroy.
 */
package ru.jaltatec.teacherjournal.ui.profile.presenter

import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.pushtorefresh.storio3.sqlite.StorIOSQLite
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.app.Storage
import ru.jaltatec.teacherjournal.core.database.DatabaseHelper
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.database.entity.Mark
import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.core.di.components.AppComponentManager
import ru.jaltatec.teacherjournal.core.network.models.School
import ru.jaltatec.teacherjournal.core.presenter.BasePresenter
import ru.jaltatec.teacherjournal.core.utils.DateFormat
import ru.jaltatec.teacherjournal.core.workManager.SyncLessonsWorker
import ru.jaltatec.teacherjournal.core.workManager.SyncMarksWorker
import ru.jaltatec.teacherjournal.core.workManager.SyncWorksWorker
import ru.jaltatec.teacherjournal.ui.main.view.MainActivity
import ru.jaltatec.teacherjournal.ui.profile.data.SyncData
import ru.jaltatec.teacherjournal.ui.profile.repository.LocalProfileRepository
import ru.jaltatec.teacherjournal.ui.profile.repository.ProfileRemoteRepository
import ru.jaltatec.teacherjournal.ui.profile.view.ProfileFragment
import ru.jaltatec.teacherjournal.ui.profile.view.ProfileView

class ProfilePresenter(
    view: ProfileView? = null,
    private val localRepository: LocalProfileRepository,
    private val remoteRepository: ProfileRemoteRepository
) : BasePresenter(view) {

    /**
     * Kept separately from the base class copy because onViewAttached replaces it and destroy
     * nulls it; every view call goes through ?. and is skipped while detached.
     */
    var view: ProfileView? = view

    /**
     * Filled by the inject call in init; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var db: StorIOSQLite

    /**
     * Newest snapshot from getNotSyncedData. It stays null until all three sources have emitted,
     * and tryToLogout treats null as nothing pending.
     */
    var notSyncedData: SyncData? = null

    init {
        AppComponentManager.appComponent.inject(this)
    }

    fun onViewAttached(profileFragment: ProfileFragment) {
        this.view = profileFragment
        // The retry manager needs a context to prompt the user when changeLanguage fails.
        this.retryManager.setContext(view?.context)

        val userInfo = Storage.getUserContext().info
        view?.showUserInfo(userInfo)
        view?.showProfCommunityButton(Storage.getUserContext().profCommunitiesUrl)

        // Clearing first stops repeated attaches from stacking subscriptions, but it also disposes
        // any logout or changeLanguage request still running.
        compositeDisposable.clear()
        val disposable = getNotSyncedData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ syncData ->
                view?.showData(syncData)
                this.notSyncedData = syncData
            }, { it.printStackTrace() })

        compositeDisposable.add(disposable)
    }

    /**
     * combineLatest emits nothing until each of the three queries has emitted once, then re-emits
     * whenever any of them changes. For example, works [w1], lessons [] and marks [m1, m2] give a
     * SyncData with one work, no lessons and two marks. LATEST keeps only the newest result if the
     * consumer falls behind.
     */
    private fun getNotSyncedData(): Flowable<SyncData> {
        val worksFlowable =
            localRepository
                .getNotSyncedWorks()
                .asRxFlowable(BackpressureStrategy.LATEST)
        val lessonsFlowable =
            localRepository
                .getNotSyncedLessons()
                .asRxFlowable(BackpressureStrategy.LATEST)
        val marksFlowable =
            localRepository
                .getNotSyncedMarks()
                .asRxFlowable(BackpressureStrategy.LATEST)

        return Flowable.combineLatest(
            listOf(worksFlowable, lessonsFlowable, marksFlowable)
        ) { array -> SyncData(array[0] as List<Work>, array[1] as List<Lesson>, array[2] as List<Mark>) }
    }

    fun sendSupportEmail(problemDetails: String) {
        // SENDTO with a bare mailto: limits the chooser to email apps; if the view or context is
        // gone, nothing is started.
        val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf(view?.context?.getString(R.string.support_email) ?: ""))
            putExtra(Intent.EXTRA_SUBJECT, view?.context?.getString(R.string.support_email_subject))
            putExtra(Intent.EXTRA_TEXT, getSupportEmailBody(problemDetails))
        }

        view?.context?.startActivity(Intent.createChooser(emailIntent, view?.context?.getString(R.string.support_email_subject)))
    }

    private fun getSupportEmailBody(problemDetails: Any?): String {
        return "Опишите проблему:\n" +
                "$problemDetails\n\n" +
                (view?.context?.getString(R.string.support_email_dont_delete_below) + "\n ") + "\n" +
                getDeviceInfo() + "\n" +
                getTimeZoneInfo() + "\n" +
                getAppInfo() + "\n" +
                getUserInfo() + "\n"
    }

    private fun getUserInfo(): String {
        return "UserID: ${Storage.getUserContext().info?.userId}" + "\n Name: ${Storage.getUserContext().info?.fullName}"
    }

    private fun getAppInfo(): String {
        val appName = view?.context?.getString(R.string.app_name)
        val appVersion = "1.7.11"
        val appVersionCode = 599

        return "Application: $appName, $appVersion ($appVersionCode)\n"
    }

    private fun getDeviceInfo(): String {
        val brand = Build.BRAND
        val device = Build.DEVICE
        val model = Build.MODEL
        val version = Build.VERSION.CODENAME
        val release = Build.VERSION.RELEASE
        val sdkVersion = Build.VERSION.SDK_INT

        return "Phone: $brand / $device / $model\n OS: $version $release $sdkVersion\n"
    }

    private fun getTimeZoneInfo(): String {
        val calendar = Calendar.getInstance()
        val tz = calendar.timeZone.getDisplayName(Locale.getDefault())
        // Milliseconds are divided by 1000 so both values are formatted from whole seconds.
        val tzShort = DateFormat.dateFromTimestamp(calendar.timeInMillis / 1000, "z")
        val time = DateFormat.dateFromTimestamp(
            calendar.timeInMillis / 1000,
            "yyyy-MM-dd HH:mm:ss"
        )
        return " TimeZoneInfo: $time, $tz, $tzShort"
    }

    /**
     * The parameter is not read; the screen is refreshed from Storage, which already holds the
     * newly chosen school's context.
     */
    fun onSchoolChanged(school: School) {
        view?.showUserInfo(Storage.getUserContext().info)
        view?.showProfCommunityButton(Storage.getUserContext().profCommunitiesUrl)
    }

    /**
     * The three requests form the first step of one WorkManager chain, so they run in parallel,
     * and each waits until a network connection exists. The tags let the jobs be found or
     * cancelled by name.
     */
    fun syncAll() {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        //Start one times works
        val syncLessonsWorker =
            OneTimeWorkRequest.Builder(SyncLessonsWorker::class.java)
                .setConstraints(constraints)
                .addTag("SyncLessonsWorker")
                .build()

        val syncWorksWorker =
            OneTimeWorkRequest.Builder(SyncWorksWorker::class.java)
                .setConstraints(constraints)
                .addTag("SyncWorksWorker")
                .build()

        val syncMarkWorker =
            OneTimeWorkRequest.Builder(SyncMarksWorker::class.java)
                .setConstraints(constraints)
                .addTag("SyncMarksWorker")
                .build()

        WorkManager.getInstance()
            .beginWith(listOf(syncLessonsWorker, syncWorksWorker, syncMarkWorker))
            .enqueue()
    }

    /**
     * For example, a snapshot with two unsynced marks shows the warning dialog instead of logging
     * out. A null or empty snapshot logs out at once.
     */
    fun tryToLogout() {
        val currentNotSyncedData = this.notSyncedData
        if (currentNotSyncedData == null || currentNotSyncedData.isEmpty()) {
            logout()
            return
        }

        view?.showNotSyncedDataWarningDialog()
    }

    fun logout() {
        // If any step fails, nothing local is cleared and the error is shown, so the user stays
        // logged in.
        val disposable = Single.fromCallable { localRepository.clearChatData() }
            .flatMap { Single.just(Storage.getAccessToken()) }
            .flatMap { remoteRepository.unregisterToken(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                clearMainDbAndRestart()
            }, {
                view?.showError(it)
            })

        compositeDisposable.add(disposable)
    }

    /**
     * Stored user data is removed before the tables are cleared. NEW_TASK is needed because the
     * start may come from a non-activity context.
     */
    private fun clearMainDbAndRestart() {
        Storage.removeUser()
        Storage.removeUserContext()
        Storage.removeLastSelectedSchool()

        view?.context?.let { DatabaseHelper(it).clearTables() }

        val intent = Intent(view?.context, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        view?.context?.startActivity(intent)
        view?.finishActivity()
    }

    fun changeLanguage(language: String) {
        // Single.just reads the token once, at call time, so every retry reuses that same token.
        val disposable = Single.just(Storage.getAccessToken())
            .flatMap { remoteRepository.changeLanguage(it, Storage.getUserId(), language) }
            .subscribeOn(Schedulers.io())
            .retryWhen { error ->
                error.flatMap { retryManager.observeRetry(it) }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The locale changes only after the server accepts the new language.
                handleChangeLanguage(language)
            }, {
                view?.showError(it)
            })

        compositeDisposable.add(disposable)
    }

    private fun handleChangeLanguage(language: String) {
        view?.setNewLocale(language)
    }

    override fun destroy() {
        // Dropping the view after the base cleanup keeps the presenter from holding the fragment.
        super.destroy()
        this.view = null
    }
}

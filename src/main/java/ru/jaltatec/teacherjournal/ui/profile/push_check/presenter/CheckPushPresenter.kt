/*
 * Runs a push-notification diagnostic and loads or changes the user's push settings through the
 * repository. On first attach it starts a chain in which each check's handler calls the next one
 * while stepByStep is true: Google Play services, then notification channels, then FCM token
 * registration, then a test push. Every Rx subscription is added to compositeDisposable, and each
 * repository call retries through retryManager. The test push counts as received only when
 * handleTestPushReceive is called from outside. That call cancels a 60-second timer that would
 * otherwise mark the step as Error.
 */
package ru.jaltatec.teacherjournal.ui.profile.push_check.presenter

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.messaging.FirebaseMessaging
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.app.Storage
import ru.jaltatec.teacherjournal.core.network.response.BaseResponse
import ru.jaltatec.teacherjournal.core.network.response.PushSettingChangeResponse
import ru.jaltatec.teacherjournal.core.network.response.PushSettingsResponse
import ru.jaltatec.teacherjournal.core.presenter.BasePresenter
import ru.jaltatec.teacherjournal.core.utils.NotificationUtils
import ru.jaltatec.teacherjournal.core.view.BaseView
import ru.jaltatec.teacherjournal.ui.profile.push_check.repository.CheckPushRepository
import ru.jaltatec.teacherjournal.ui.profile.push_check.view.CheckPushView

/**
 * The constructor view is passed to BasePresenter and also kept in the typed view field, so this
 * presenter can call the CheckPushView-specific display methods.
 */
class CheckPushPresenter(view: CheckPushView?, val repository: CheckPushRepository) : BasePresenter(view) {

    /**
     * Nullable and replaced by onAttachView, so every UI call goes through view?. and is silently
     * skipped while no view is attached.
     */
    var view: CheckPushView? = view
    /**
     * While true, each successful handler starts the next check. It is cleared once the test push
     * is sent or fails, so a later manual call to one check runs only that check.
     */
    private var stepByStep = true
    /**
     * Holds the 60-second "push never arrived" timer, so handleTestPushReceive can cancel it.
     */
    private var testPushGoneDisposable: Disposable? = null

    private var isFirstAttach = true

    /**
     * A null argument clears the view, while a BaseView that is not a CheckPushView leaves the
     * current view unchanged.
     */
    override fun onAttachView(view: BaseView?) {
        if (view == null) {
            this.view = view
        } else if (view is CheckPushView) {
            this.view = view
        }
        // The checks and the settings load run only on the first attach, so re-attaching does not
        // restart the diagnostic or reload the settings.
        if (isFirstAttach) {
            checkAllNotificationSettings()
            getPushSettings()
        }
        isFirstAttach = false
    }

    private fun getPushSettings() {
        // With no userId in the user context nothing is requested and no progress indicator is
        // shown.
        Storage.getUserContext().info?.userId?.let { userId ->
            Single.fromCallable { Storage.getAccessToken() }
                .flatMap { token: String -> repository.getPushSettings(token, userId) }
                .retryWhen { throwable ->
                    throwable.flatMap { retryManager.observeRetry(it) }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view?.displayProgress(true) }
                .doFinally { view?.displayProgress(false) }
                .subscribe({ response: PushSettingsResponse ->
                    handlePushSettingsResponse(response)
                }, { error ->
                    view?.showError(error)
                }).let {
                    compositeDisposable.add(it)
                }
        }
    }

    private fun handlePushSettingsResponse(response: PushSettingsResponse) {
        // Settings are picked by their pushType string. If no entry matches, the switcher receives
        // null instead of a Boolean.
        val postTumbler = response.settings.firstOrNull { it.pushType == "NewPost" }
        val chatTumbler = response.settings.firstOrNull { it.pushType == "NewChatMessage" }
        view?.let {
            it.displayPushSettingsTitle(true)
            it.displayPostPushSwitcher(postTumbler?.isEnabled)
            it.displayChatPushSwitcher(chatTumbler?.isEnabled)
        }
    }

    /**
     * name is passed to setPushSetting as is. The result reaches the UI only through
     * handleTogglePushSetting.
     */
    fun togglePushSetting(name: String, checked: Boolean) {
        Storage.getUserContext().info?.userId?.let { userId ->
            Single.fromCallable { Storage.getAccessToken() }
                .flatMap { token: String -> repository.setPushSetting(token, userId, name, checked) }
                .retryWhen { throwable ->
                    throwable.flatMap { retryManager.observeRetry(it) }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view?.displayProgress(true) }
                .doFinally { view?.displayProgress(false) }
                .subscribe({ response: PushSettingChangeResponse ->
                    handleTogglePushSetting(response)
                }, { error ->
                    view?.showError(error)
                }).let {
                    compositeDisposable.add(it)
                }
        }
    }

    private fun handleTogglePushSetting(response: PushSettingChangeResponse) {
        // Only a NewPost result redraws its switcher, and responses for any other push type leave
        // the view unchanged.
        if (response.setting.pushType == "NewPost") {
            view?.displayPostPushSwitcher(response.setting.isEnabled)
        }
    }

    fun checkAllNotificationSettings() {
        // Reset to true so a full run chains through every step, even after an earlier run cleared
        // the flag.
        stepByStep = true
        checkGoogleServices()
    }

    fun checkGoogleServices() {
        // Without a context nothing is checked and the chain stops here.
        view?.context?.let { context ->
            Single.fromCallable { isGooglePlayServicesAvailable(context) }
                .doOnSubscribe { view?.displayGoogleServicesState(CheckPushView.ItemState.InProgress) }
                .delay(1, TimeUnit.SECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { view?.displayGoogleServicesState(CheckPushView.ItemState.Error) }
                .subscribe({ available: Boolean -> handleCheckGoogleServices(available) }, {})
                .let {
                    // The empty error consumer only stops Rx from reporting an unhandled error.
                    // doOnError has already shown Error, and the next step is not started.
                    compositeDisposable.add(it)
                }
        }
    }

    private fun handleCheckGoogleServices(state: Boolean) {
        // For example, available = true shows Success and then starts checkAppSettings. A false
        // result shows Error but the chain still continues.
        view?.displayGoogleServicesState(if (state) CheckPushView.ItemState.Success else CheckPushView.ItemState.Error)
        if (stepByStep) {
            checkAppSettings()
        }
    }

    fun checkAppSettings() {
        // Checks the channels listed in NotificationUtils.appChannels. The 1-second delay keeps
        // InProgress visible before the result appears.
        view?.context?.let { context ->
            Single.fromCallable { notificationChannelEnabled(context, NotificationUtils.appChannels) }
                .doOnSubscribe { view?.displayAppSettingsState(CheckPushView.ItemState.InProgress) }
                .delay(1, TimeUnit.SECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { view?.displayAppSettingsState(CheckPushView.ItemState.Error) }
                .subscribe({ available -> handleCheckAppSettings(available) }, {})
                .let {
                    compositeDisposable.add(it)
                }
        }
    }

    private fun handleCheckAppSettings(state: Boolean) {
        // A false result still continues to registerToken when stepByStep is set.
        view?.displayAppSettingsState(if (state) CheckPushView.ItemState.Success else CheckPushView.ItemState.Error)
        if (stepByStep) {
            registerToken()
        }
    }

    fun registerToken() {
        // InProgress is shown before the asynchronous FCM token request, so the state changes even
        // if the task never completes.
        view?.displayRegisterTokenState(CheckPushView.ItemState.InProgress)
        FirebaseMessaging.getInstance().token.addOnCompleteListener {
            if (it.isSuccessful) {
                // A null FCM result is sent as an empty string rather than failing the step.
                val token = it.result ?: ""
                Single.fromCallable { Storage.getAccessToken() }
                    .flatMapCompletable { accessToken ->
                        repository.sendDeviceToken(accessToken, token)
                    }
                    .subscribeOn(Schedulers.io())
                    .retryWhen { throwable ->
                        throwable.flatMap { retryManager.observeRetry(it) }
                    }
                    .delay(1, TimeUnit.SECONDS, Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError { view?.displayRegisterTokenState(CheckPushView.ItemState.Error) }
                    .subscribe({
                        // The 1-second delay before this point runs only after the server accepted
                        // the token.
                        handleTokenRegistration()
                    }, { error ->
                        view?.showError(error)
                    }).let {
                        compositeDisposable.add(it)
                    }
            } else {
                // A failed FCM token task ends the chain here, because handleTokenRegistration is
                // never called.
                view?.displayRegisterTokenState(CheckPushView.ItemState.Error)
            }
        }
    }

    private fun handleTokenRegistration() {
        view?.displayRegisterTokenState(CheckPushView.ItemState.Success)
        if (stepByStep) {
            testNotification()
        }
    }

    fun testNotification() {
        view?.displayTestNotificationState(CheckPushView.ItemState.InProgress)
        // personId, or 0 when the user context has none, is sent with the FCM token to
        // sendTestPushNotification.
        val userId = Storage.getUserContext().info?.personId ?: 0L
        FirebaseMessaging.getInstance().token.addOnCompleteListener {
            if (it.isSuccessful) {
                val token = it.result ?: ""
                Single.fromCallable { Storage.getAccessToken() }
                    .flatMap { accessToken: String ->
                        repository.sendTestPushNotification(accessToken, userId, token)
                    }
                    .subscribeOn(Schedulers.io())
                    .retryWhen { throwable ->
                        throwable.flatMap { retryManager.observeRetry(it) }
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError { view?.displayTestNotificationState(CheckPushView.ItemState.Error) }
                    .subscribe(
                        { response -> handleSendTestNotification(response) },
                        { handleError() }
                    ).let {
                        // A send failure goes to handleError, which clears stepByStep.
                        compositeDisposable.add(it)
                    }
            } else {
                view?.displayTestNotificationState(CheckPushView.ItemState.Error)
            }
        }
    }

    // Если тестовый PUSH не пришёл за 60 секунд, проверка считается неудачной
    private fun handleSendTestNotification(response: BaseResponse) {
        // Starts a timer that emits once after 60 seconds and then shows Error, unless
        // handleTestPushReceive disposes it first.
        testPushGoneDisposable = Single.just(true)
            .subscribeOn(Schedulers.io())
            .delay(60, TimeUnit.SECONDS, Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view?.displayTestNotificationState(CheckPushView.ItemState.Error)
            }, { error ->
                view?.showError(error)
            })
        // Also tracked in compositeDisposable, so it is disposed together with the other
        // subscriptions.
        compositeDisposable.add(testPushGoneDisposable!!)
        // Ends the step-by-step chain after the test push has been sent.
        stepByStep = false
    }

    // Если не удалось отправить сообщение
    fun handleError() {
        // The message comes from a string resource. Without a context the Throwable carries a null
        // message.
        view?.showError(Throwable(view?.context?.getString(R.string.send_notification_err)))
        view?.displayTestNotificationState(CheckPushView.ItemState.Error)
        stepByStep = false
    }

    // Если PUSH получен
    fun handleTestPushReceive() {
        // Disposes the timer only while it is still active. The state is set to Success even when
        // the timer already fired and showed Error, or was never started.
        if (testPushGoneDisposable?.isDisposed != true) {
            testPushGoneDisposable?.dispose()
        }
        view?.displayTestNotificationState(CheckPushView.ItemState.Success)
    }

    private fun notificationChannelEnabled(context: Context, channelIds: List<String>?): Boolean {
        // Starts from the app-wide notification switch, and channels are checked only when that
        // switch is on.
        var enabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (enabled && channelIds != null) {
            for (channelId in channelIds) {
                // A channel that does not exist is skipped. Only an existing channel with
                // IMPORTANCE_NONE makes the result false, and the loop stops at the first such
                // channel. A null list checks only the app-wide switch.
                if (notificationManager.getNotificationChannel(channelId) != null && notificationManager.getNotificationChannel(channelId).importance == NotificationManager.IMPORTANCE_NONE
                ) {
                    enabled = false
                    break
                }
            }
        }
        return enabled
    }

    private fun isGooglePlayServicesAvailable(context: Context): Boolean {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val status = googleApiAvailability.isGooglePlayServicesAvailable(context)
        // Any status other than SUCCESS counts as unavailable, including missing, outdated or
        // disabled services.
        return (status == ConnectionResult.SUCCESS)
    }

    fun openNotificationSettings(packageName: String) {
        // Builds an intent for the system notification settings of the given package, and the view
        // starts it.
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        view?.startActivity(intent)
    }
}

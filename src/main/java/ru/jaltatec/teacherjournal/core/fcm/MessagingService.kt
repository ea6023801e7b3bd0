/*
 * Receives FCM callbacks and routes them: incoming messages go to the injected MessageHandler, and
 * refreshed device tokens are sent to the server through TeacherJournalApi. onCreate must inject
 * the fields before any callback uses them, since both are lateinit. Token uploads run on the
 * RxJava io scheduler and are tracked in compositeDisposable. onDestroy disposes it, so pending
 * uploads are cancelled with the service.
 */
package ru.jaltatec.teacherjournal.core.fcm

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import ru.jaltatec.teacherjournal.core.app.Storage
import ru.jaltatec.teacherjournal.core.di.components.AppComponentManager
import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi

/**
 * Сервис обработки push сообщений от сервиса Firebase Cloud Messaging
**/
@Suppress("MemberVisibilityCanBePrivate")
class MessagingService: FirebaseMessagingService() {

    @Inject
    lateinit var api: TeacherJournalApi

    @Inject
    lateinit var messageHandler: MessageHandler

    val compositeDisposable = CompositeDisposable()

    override fun onCreate() {
        super.onCreate()
        AppComponentManager.appComponent.inject(this)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        messageHandler.handleMessage(remoteMessage)
    }

    override fun onNewToken(deviceToken: String) {
        sendRegistrationToServer(deviceToken)
    }

    private fun sendRegistrationToServer(deviceToken: String) {
        // The token is uploaded only when the stored user id is nonzero; otherwise it is dropped,
        // not queued.
        if (Storage.getUserId() != 0L) {
            compositeDisposable.add(
                    api.sendDeviceToken(Storage.getAccessToken(), deviceToken)
                            .subscribeOn(Schedulers.io())
                            .subscribe(
                                    { },
                                    ::handleError
                            )
            )
        }
    }

    /**
     * Failed uploads are only printed and never retried.
     */
    private fun handleError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.dispose()
        }
    }
}

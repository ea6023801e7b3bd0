/*
 * Forwards Smack connection events to the chat details presenter. Every event pushes a matching
 * state object into connectionStateSubject, and a close or a failure also turns off chat actions.
 * Authentication also runs ChatDetailsAuthenticatedCallable with this listener when the presenter
 * has both a chat service and current chat info.
 */
package ru.jaltatec.chat.ui.chatDetails.presenter

import io.reactivex.Single
import org.jivesoftware.smack.ConnectionListener
import org.jivesoftware.smack.XMPPConnection
import ru.jaltatec.chat.data.Authenticated
import ru.jaltatec.chat.data.Closed
import ru.jaltatec.chat.data.Connected
import ru.jaltatec.chat.data.Failed

class ChatDetailsPresenterConnectionListener(private val presenter: ChatDetailsPresenter) :
    ConnectionListener {

    override fun connected(xmppConnection: XMPPConnection) {
        presenter.connectionStateSubject.onNext(Connected())
    }

    override fun authenticated(xmppConnection: XMPPConnection, resumed: Boolean) {
        presenter.connectionStateSubject.onNext(Authenticated(resumed))

        // The callable is skipped when either value is null. subscribeOn runs it on
        // presenter.mainThreadScheduler, and adding the disposable to compositeDisposable lets
        // disposing that composite cancel the work.
        if (presenter.chatService != null && presenter.currentChatInfo != null) {
            val disposable = Single.fromCallable(
                ChatDetailsAuthenticatedCallable(
                    this
                )
            )
                .subscribeOn(presenter.mainThreadScheduler)
                .subscribe(
                    ChatDetailsAuthenticatedSuccess,
                    ChatDetailsAuthenticatedError
                )

            presenter.compositeDisposable.add(disposable)
        }
    }

    override fun connectionClosed() {
        presenter.connectionStateSubject.onNext(Closed())
        presenter.turnOffChatActions()
    }

    override fun connectionClosedOnError(e: Exception) {
        presenter.connectionStateSubject.onNext(Failed(e))
        presenter.turnOffChatActions()
    }
}

/*
 * Smack calls these listener methods, and each call builds a new ConnectionState that goes through
 * publish, which keeps it for synchronous reads and emits it to subscribers.
 */
package ru.jaltatec.chat.main.v2

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import org.jivesoftware.smack.ConnectionListener
import org.jivesoftware.smack.ReconnectionListener
import org.jivesoftware.smack.XMPPConnection

/**
 * Turns the Smack connection and reconnection callbacks into [ConnectionState]s; the subject
 * replays the latest state to each new subscriber.
 */
class ConnectionStateProvider : ConnectionListener, ReconnectionListener {

    /**
     * toSerialized orders concurrent onNext calls from different threads so subscribers never see
     * emissions overlap.
     */
    val connectionStateSubject: Subject<ConnectionState> =
        BehaviorSubject.create<ConnectionState>().toSerialized()

    /** The state published last. */
    @Volatile
    var state: ConnectionState? = null
        private set

    /**
     * The state is stored before it is emitted, so a subscriber that reads state inside its onNext
     * handler already sees the new value.
     */
    fun publish(state: ConnectionState) {
        this.state = state
        connectionStateSubject.onNext(state)
    }

    override fun connected(connection: XMPPConnection?) = publish(Connected())

    override fun authenticated(connection: XMPPConnection?, resumed: Boolean) = publish(Authenticated())

    override fun connectionClosed() = publish(Closed())

    override fun connectionClosedOnError(e: Exception?) = publish(ClosedOnError())

    override fun reconnectingIn(seconds: Int) = publish(Reconnection(seconds))

    override fun reconnectionFailed(e: Exception?) = publish(ReconnectionFailed())
}

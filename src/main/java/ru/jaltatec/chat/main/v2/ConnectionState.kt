package ru.jaltatec.chat.main.v2

/**
 * State of the chat server connection as [ChatDispatcher] publishes it (exactly these seven kinds).
 */
sealed class ConnectionState

/** Credentials are being fetched or the socket is being opened. */
class InProgress : ConnectionState()

/** The socket is open, login not yet done. */
class Connected : ConnectionState()

/** Logged in: messages can be sent. */
class Authenticated : ConnectionState()

/** The connection dropped or could not be made. */
class ClosedOnError : ConnectionState()

/** The next reconnection attempt follows in [seconds]. */
class Reconnection(val seconds: Int) : ConnectionState()

class ReconnectionFailed : ConnectionState()

/** Closed on purpose. */
class Closed : ConnectionState()

package stubs.chat

/**
 * Stand-in contract (not the maker's code): what the school REST server stand-in asks of the chat
 * (XMPP) server stand-in, so that both serve one state. The REST stand-in hands out chat
 * credentials and the chat context (host, port, domains) and joins or leaves group rooms through it.
 */
interface ChatBackend {
    /** Host name the app connects to (this machine). */
    val host: String
    /** TCP port of the running chat server. */
    val port: Int
    /** XMPP domain of user jids (`localpart@domain`). */
    val domain: String
    /** Domain of the group (MUC Light) rooms (`room@mucDomain`). */
    val mucDomain: String

    /** Creates the account, or sets its password when it exists. */
    fun registerUser(localpart: String, password: String)

    /** Creates a group room with these members (user localparts), or renames it when it exists. */
    fun createRoom(roomLocalpart: String, name: String, memberLocalparts: List<String>)

    fun addRoomMember(roomJid: String, userJid: String)

    fun removeRoomMember(roomJid: String, userJid: String)
}

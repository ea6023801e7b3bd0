package ru.jaltatec.chat.data

/**
 * What a chat screen shows of its other side: a group chat (Chat) or a person (Contact).
 */
interface ChatInfo {
    val jid: String
    val name: String?
    val shortName: String?
    val avatar: String?
    val avatarBackground: String?

    /** "Personal" or "Group", see [Type]. */
    val type: String?

    /** Jid of the class teacher of a group chat. */
    val classTeacher: String?
    val unreadMessagesCount: Int

    val isGroupChat: Boolean get() = type == Type.Group.name

    /** First letters of the first two words of the name, e.g. "Ivanova Anna" gives "IA". */
    val initials: String
        get() = (name ?: shortName).orEmpty().split(' ').filter { it.isNotBlank() }.take(2)
            .joinToString("") { it.first().uppercase() }

    enum class Type { Personal, Group }
}

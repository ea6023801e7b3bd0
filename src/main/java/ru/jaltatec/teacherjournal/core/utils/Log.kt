/*
 * Sends analytics events to both Firebase Analytics and YandexMetrica, and splits long error
 * messages for logcat. Each public logging method works out a screen name from a MetricsScreen, a
 * class name or a plain string. It passes the same fields to a private Firebase sender, which
 * builds a Bundle, and to a private YandexMetrica sender, which builds a HashMap. Both senders
 * append a shared block of user, school, experiments and session fields, read from Storage at the
 * moment of each call, so events reflect the current selection. Every sender catches its own
 * exceptions, so an exception from one platform's call does not stop the other.
 */
package ru.jaltatec.teacherjournal.core.utils

import android.os.Bundle
import android.os.Process
import android.view.View
import com.google.firebase.analytics.FirebaseAnalytics
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.profile.Attribute
import com.yandex.metrica.profile.UserProfile
import ru.jaltatec.teacherjournal.core.app.Storage
import ru.jaltatec.teacherjournal.core.app.TeacherJournalApp
import ru.jaltatec.teacherjournal.core.app.getName
import ru.jaltatec.teacherjournal.core.network.models.Likes
import ru.jaltatec.teacherjournal.core.network.models.Topic
import ru.jaltatec.teacherjournal.core.network.response.UserContextResponse
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.ChatDetailsFragment

object Log {

    /**
     * Set once, when the Log object is first touched, from the application instance, so
     * TeacherJournalApp.instance must already exist before any logging call. Because it is a var,
     * it can be reassigned, and every Firebase sender reads it at call time.
     */
    var firebaseAnalytics: FirebaseAnalytics = TeacherJournalApp.instance.firebaseAnalytics

    /**
     * Pushes user attributes to YandexMetrica only; Firebase gets no profile here. A missing
     * personId becomes 0, a missing school becomes 0 and missing experiments become an empty
     * string.
     */
    fun logUserProfile(userContext: UserContextResponse) {
        val userProfile = UserProfile.newBuilder()
            .apply(Attribute.customNumber(EXTRA_CURRENT_USER_ID).withValue(userContext.info?.personId ?: 0L))
            .apply(Attribute.customNumber(EXTRA_CURRENT_SCHOOL_ID).withValue(Storage.selectedSchool?.id?.toLong() ?: 0))
            .apply(Attribute.customString(EXTRA_EXPERIMENTS).withValue(userContext.experiments?.enabled ?: ""))
            .build()
        // Sets the profile ID from the same personId, falling back to the string "0", before the
        // profile built above is reported.
        YandexMetrica.setUserProfileID("${userContext.info?.personId ?: 0}")
        YandexMetrica.reportUserProfile(userProfile)
    }

    fun logViewAction(rootClass: Class<Any>, view: View) {
        // Uses the fully qualified Class.name, unlike the other class-based overloads, which use
        // simpleName; for example a.b.FeedFragment here versus FeedFragment there.
        logViewAction(rootClass.name, view)
    }

    @Deprecated("Use logViewAction(screen: MetricsScreen, view: View) instead")
    fun logViewAction(screen: String, view: View) {
        try {
            // view.getName() is evaluated separately for each platform. If it throws here, the
            // catch below also skips the YandexMetrica call.
            logActionToFirebase(screen, view.javaClass.simpleName, view.getName())
            logActionToYandexMetrica(screen, view.javaClass.simpleName, view.getName())
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun logViewAction(screen: MetricsScreen, view: View) {
        try {
            logActionToFirebase(screen.name, view.javaClass.simpleName, view.getName())
            logActionToYandexMetrica(screen.name, view.javaClass.simpleName, view.getName())
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Reports an "action" event whose source is always "user". control is the view's simple class
     * name, such as "Button", and controlName comes from the caller.
     */
    private fun logActionToYandexMetrica(root: String, control: String, controlName: String) {
        try {
            // The base event is merged after the event fields, so a base key with the same name as
            // an event key would overwrite it.
            YandexMetrica.reportEvent(EXTRA_ACTION, hashMapOf<String, Any?>(
                EXTRA_SCREEN_NAME to root,
                EXTRA_SOURCE to "user",
                EXTRA_CONTROL to control,
                EXTRA_CONTROL_NAME to controlName,
            ).apply { putAll(getBaseEvent()) })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    /**
     * Mirrors the YandexMetrica action event, but here the screen name goes under the "screen" key
     * rather than "screenName".
     */
    private fun logActionToFirebase(root: String, control: String, controlName: String) {
        try {
            val event = Bundle()
            event.putString(EXTRA_SCREEN, root)
            event.putString(EXTRA_SOURCE, "user")
            event.putString(EXTRA_CONTROL, control)
            event.putString(EXTRA_CONTROL_NAME, controlName)
            event.putAll(getFirebaseBaseEvent())
            firebaseAnalytics.logEvent(EXTRA_ACTION, event)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    @Deprecated("Use logViewActionManual ( screen: MetricsScreen, control: String,  controlName: String) instead")
    fun logViewActionManual(javaClass: Class<ChatDetailsFragment>, control: String, controlName: String) {
        try {
            // This overload reports to YandexMetrica before Firebase, the reverse of the other
            // wrappers. Since each sender catches its own exceptions, the order only affects which
            // event is sent first.
            logActionToYandexMetrica(javaClass.simpleName, control, controlName)
            logActionToFirebase(javaClass.simpleName, control, controlName)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun logViewActionManual(screen: MetricsScreen, control: String, controlName: String) {
        try {
            logActionToYandexMetrica(screen.name, control, controlName)
            logActionToFirebase(screen.name, control, controlName)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    // Splits long messages into 3000-character chunks for logcat
    fun e(tag: String, message: String) {
        val segmentSize = 3000
        val length: Int = message.length
        // The loop runs count + 1 times. A 7000-character message gives count 2 and the segments
        // [0,3000), [3000,6000) and [6000,7000). An empty message logs one empty line, and a
        // length that is an exact multiple, such as 6000, ends with an empty third segment.
        val count: Int = length / segmentSize
        for (i in 0..count) {
            // The end index is clamped to the message length so the final, shorter segment does
            // not run past the end of the string.
            val infoSegment: String = message.substring(
                i * segmentSize,
                if ((i + 1) * segmentSize > message.length) message.length else (i + 1) * segmentSize
            )
            // Each segment is written as a separate error-level logcat entry under the same tag,
            // in order.
            android.util.Log.e(tag, infoSegment)
        }
    }

    @Deprecated("Use logViewActionManual ( screen: MetricsScreen, control: String,  controlName: String) instead")
    fun logScreen(screen: Class<out Any>) {
        try {
            // Uses the simple class name, so two classes with the same simple name in different
            // packages report the same screen.
            logScreenToFirebase(screen.simpleName)
            logScreenToYandexMetrica(screen.simpleName)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun logScreen(screen: MetricsScreen) {
        try {
            logScreenToFirebase(screen.name)
            logScreenToYandexMetrica(screen.name)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun logScreenToYandexMetrica(screen: String) {
        try {
            // Screen views are reported under the event name "screen", with the screen name as the
            // only event-specific field.
            YandexMetrica.reportEvent(EXTRA_SCREEN, hashMapOf<String, Any?>(
                EXTRA_SCREEN_NAME to screen,
            ).apply { putAll(getBaseEvent()) })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun logScreenToFirebase(screen: String) {
        try {
            val event = Bundle()
            event.putString(EXTRA_SCREEN_NAME, screen)
            event.putAll(getFirebaseBaseEvent())
            firebaseAnalytics.logEvent(EXTRA_SCREEN, event)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * logChat and logChats differ only in the event name, screen_chat versus screen_chats; both
     * carry screenName and content.
     */
    fun logChat(screen: MetricsScreen, content: String) {
        try {
            logChatToFirebase(screen.name, content)
            logChatToYaMetrica(screen.name, content)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun logChatToYaMetrica(screen: String, contentInfo: String) {
        try {
            YandexMetrica.reportEvent(EXTRA_SCREEN_CHAT, hashMapOf<String, Any?>(
                EXTRA_SCREEN_NAME to screen,
                EXTRA_CONTENT to contentInfo
            ).apply { putAll(getBaseEvent()) })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun logChatToFirebase(screen: String, contentInfo: String) {
        try {
            val event = Bundle()
            event.putString(EXTRA_SCREEN_NAME, screen)
            event.putString(EXTRA_CONTENT, contentInfo)
            event.putAll(getFirebaseBaseEvent())
            firebaseAnalytics.logEvent(EXTRA_SCREEN_CHAT, event)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    @Deprecated("Use logChats(screen: MetricsScreen, content: String) instead")
    fun logChats(rootClass: Class<Any>, content: String) {
        try {
            logChatsToFirebase(rootClass.simpleName, content)
            logChatsToYaMetrica(rootClass.simpleName, content)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun logChats(screen: MetricsScreen, content: String) {
        try {
            logChatsToFirebase(screen.name, content)
            logChatsToYaMetrica(screen.name, content)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun logChatsToYaMetrica(screen: String, contentInfo: String) {
        try {
            YandexMetrica.reportEvent(EXTRA_SCREEN_CHATS, hashMapOf<String, Any?>(
                EXTRA_SCREEN_NAME to screen,
                EXTRA_CONTENT to contentInfo
            ).apply { putAll(getBaseEvent()) })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun logChatsToFirebase(screen: String, contentInfo: String) {
        try {
            val event = Bundle()
            event.putString(EXTRA_SCREEN_NAME, screen)
            event.putString(EXTRA_CONTENT, contentInfo)
            event.putAll(getFirebaseBaseEvent())
            firebaseAnalytics.logEvent(EXTRA_SCREEN_CHATS, event)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * The reaction is mapped to its label once per platform, and a null or unlisted reaction
     * becomes an empty string. postId is sent as a String to Firebase and as a Long to
     * YandexMetrica.
     */
    fun logLike(screen: String, action: String, reaction: Likes.ReactionType?, postId: Long) {
        try {
            logLikeToFirebase(screen, action, Log.mapReactionName(reaction), postId)
            logLikeToYandexMetrica(screen, action, Log.mapReactionName(reaction), postId)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun logLikeToFirebase(
        view: String,
        action: String,
        reaction: String,
        postId: Long
    ) {
        try {
            val event = Bundle()
            event.putString(EXTRA_SCREEN_NAME, view)
            // Only the Firebase copy truncates the action to its first 100 characters; the
            // YandexMetrica copy sends it whole.
            event.putString(EXTRA_ACTION_NAME, action.take(100))
            event.putString(EXTRA_REACTION, reaction)
            // Stored as a String, so 42 becomes "42".
            event.putString(EXTRA_POST_ID, postId.toString())
            event.putAll(getFirebaseBaseEvent())
            firebaseAnalytics.logEvent(EXTRA_POST_REACTIONS, event)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun logLikeToYandexMetrica(view: String, action: String, reaction: String, postId: Long) {
        try {
            YandexMetrica.reportEvent(EXTRA_POST_REACTIONS, hashMapOf<String, Any?>(
                EXTRA_SCREEN_NAME to view,
                EXTRA_ACTION_NAME to action,
                EXTRA_REACTION to reaction,
                EXTRA_POST_ID to postId,
            ).apply { putAll(getBaseEvent()) })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * The else branch covers null as well as any other type, so callers can pass an absent
     * reaction and get an empty label.
     */
    private fun mapReactionName(type: Likes.ReactionType?) =
        when (type) {
            Likes.ReactionType.Like -> "like"
            Likes.ReactionType.Heart -> "heart"
            Likes.ReactionType.Ok -> "check"
            Likes.ReactionType.Laughing -> "smile"
            Likes.ReactionType.Surprised -> "wow"
            Likes.ReactionType.Sad -> "sad"
            Likes.ReactionType.Angry -> "anger"
            else -> ""
        }

    fun logPostCreate(
        screen: String,
        action: String,
        topic: Topic?,
        attachmentsCount: Long
    ) {
        // mapTopic runs outside the try, so an exception thrown while mapping reaches the caller
        // instead of being printed.
        val parsedTopic = mapTopic(topic)
        try {
            logPostCreateToFirebase(screen, action, parsedTopic, attachmentsCount)
            logPostCreateToYandexMetrica(screen, action, parsedTopic, attachmentsCount)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Checks run in order and the first match wins. A null topic or key gives "not_set". A key
     * containing "staff" gives "teacher" even if it also contains "group", as with "staff_group".
     * A key matching none of the three substrings gives an empty string. Past the first branch,
     * topic is known to be non-null, which is why the later branches use it directly.
     */
    private fun mapTopic(topic: Topic?) =
        when {
            topic?.topicEventKey == null -> "not_set"
            topic.topicEventKey?.contains("staff") == true -> "teacher"
            topic.topicEventKey?.contains("group") == true -> "group"
            topic.topicEventKey?.contains("school") == true -> "school"
            else -> ""
        }

    private fun logPostCreateToFirebase(
        view: String,
        action: String,
        topic: String,
        countAttachments: Long
    ) {
        try {
            val event = Bundle()
            event.putString(EXTRA_SCREEN_NAME, view)
            event.putString(EXTRA_ACTION_NAME, action)
            event.putString(METRICS_TOPIC, topic)
            // The attachment count is sent as a Long on both platforms, unlike postId in
            // logLikeToFirebase.
            event.putLong(METRICS_FILES_NUM, countAttachments)
            event.putAll(getFirebaseBaseEvent())
            firebaseAnalytics.logEvent(EXTRA_POST_CREATE, event)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun logPostCreateToYandexMetrica(
        view: String,
        action: String,
        topic: String,
        countAttachments: Long
    ) {
        try {
            YandexMetrica.reportEvent(EXTRA_POST_CREATE, hashMapOf<String, Any?>(
                EXTRA_SCREEN_NAME to view,
                EXTRA_ACTION_NAME to action,
                METRICS_TOPIC to topic,
                METRICS_FILES_NUM to countAttachments
            ).apply { putAll(getBaseEvent()) })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Reports a msg_entry event. As with likes, only the Firebase copy truncates actionName to 100
     * characters.
     */
    fun logMessengerEntryPoint(screen: MetricsScreen, actionName: String) {
        try {
            logMessengerEntryPointToFirebase(screen.name, actionName)
            logMessengerEntryPointToYandexMetrica(screen.name, actionName)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun logMessengerEntryPointToFirebase(
        view: String,
        action: String) {
        try {
            val event = Bundle()
            event.putString(EXTRA_SCREEN_NAME, view)
            event.putString(EXTRA_ACTION_NAME, action.take(100))
            event.putAll(getFirebaseBaseEvent())
            firebaseAnalytics.logEvent(EXTRA_MESSENGER_ENTRY_POINT, event)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun logMessengerEntryPointToYandexMetrica(
        view: String,
        action: String
    ) {
        try {
            YandexMetrica.reportEvent(EXTRA_MESSENGER_ENTRY_POINT, hashMapOf<String, Any?>(
                EXTRA_SCREEN_NAME to view,
                EXTRA_ACTION_NAME to action,
            ).apply { putAll(getBaseEvent()) })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Rebuilt for every event from the current Storage state: a missing personId or school becomes
     * 0, and missing experiments become an empty string. The session id is the current process ID,
     * so it changes whenever the app process restarts.
     */
    private fun getFirebaseBaseEvent(): Bundle {
        val baseEvent = Bundle()
        baseEvent.putLong(EXTRA_CURRENT_USER_ID, Storage.getUserContext().info?.personId ?: 0L)
        baseEvent.putLong(EXTRA_CONTEXT_SCHOOL_ID, Storage.selectedSchool?.id?.toLong() ?: 0)
        baseEvent.putString(EXTRA_EXPERIMENTS, Storage.getUserContext().experiments?.enabled ?: "")
        baseEvent.putString(EXTRA_SESSION_ID, "${Process.myPid()}")
        return baseEvent
    }

    /**
     * Holds the same four fields as getFirebaseBaseEvent, as a map for YandexMetrica. Adding a
     * field to one without the other makes the two platforms' events differ.
     */
    private fun getBaseEvent(): HashMap<String, Any?> {
        return hashMapOf(
            EXTRA_CURRENT_USER_ID to (Storage.getUserContext().info?.personId ?: 0L),
            EXTRA_CONTEXT_SCHOOL_ID to (Storage.selectedSchool?.id?.toLong() ?: 0),
            EXTRA_EXPERIMENTS to (Storage.getUserContext().experiments?.enabled ?: ""),
            EXTRA_SESSION_ID to "${Process.myPid()}"
        )
    }

    /**
     * Anything exposing a name can serve as a screen, and that string is the screen value both
     * platforms receive.
     */
    interface MetricsScreen {
        val name: String
    }

    /**
     * The public values below are not used inside this object. The private constants further down
     * are the event names and parameter keys the senders use.
     */
    const val METRICS_MSG_ENTRY_FEED_VIEW = "viewFeed"
    const val METRICS_MSG_ENTRY_FEED_CLICK = "clickParentChat"
    const val METRICS_MSG_ENTRY_JOURNALS_VIEW = "viewJournals"
    const val METRICS_MSG_ENTRY_JOURNALS_CLICK = "clickStudentChat"
    const val METRICS_MSG_ENTRY_JOURNAL_DETAILS_VIEW = "viewDaybook"
    const val METRICS_MSG_ENTRY_JOURNAL_DETAILS_CLICK = "clickPlane"

    const val METRICS_CREATE_POST_ACTION = "create"
    const val METRICS_ADD_POST_ATTACHMENT_ACTION = "add"
    const val METRICS_SAVE_POST_ACTION = "save"

    private const val EXTRA_MESSENGER_ENTRY_POINT = "msg_entry"
    private const val EXTRA_POST_CREATE = "post_create"
    private const val EXTRA_ACTION = "action"
    private const val EXTRA_SCREEN = "screen"
    private const val EXTRA_POST_REACTIONS = "post_reactions"
    private const val EXTRA_SCREEN_CHAT = "screen_chat"
    private const val EXTRA_SCREEN_CHATS = "screen_chats"

    const val METRICS_CLICK_LIKE = "click_like"
    const val METRICS_CLICK_UNLIKE = "click_unlike"
    const val METRICS_CLICK_REACTION = "click_reaction"
    const val METRICS_VIEW_REACTIONS = "view_reactions"

    private const val EXTRA_SCREEN_NAME = "screenName"
    private const val EXTRA_SOURCE = "source"
    private const val EXTRA_CONTROL = "control"
    private const val EXTRA_CONTROL_NAME = "controlName"
    private const val EXTRA_CONTENT = "content"

    private const val EXTRA_REACTION = "reactionName"
    private const val EXTRA_POST_ID = "postId"
    private const val EXTRA_ACTION_NAME = "actionName"

    private const val METRICS_TOPIC = "topic"
    private const val METRICS_FILES_NUM = "filesNum"

    private const val EXTRA_CURRENT_USER_ID = "currentUserId"
    private const val EXTRA_CONTEXT_SCHOOL_ID = "contextSchoolId"
    /**
     * Used only in the YandexMetrica user profile, while per-event base fields carry the school
     * under contextSchoolId.
     */
    private const val EXTRA_CURRENT_SCHOOL_ID = "currentSchoolId"
    private const val EXTRA_EXPERIMENTS = "experiments"
    private const val EXTRA_SESSION_ID = "sessionIdentifier"
}

/*
 * Turns an FCM data message into a local notification, choosing the kind by its "category" data
 * value. handleMessage reads that value and builds a NotificationUtils for the stored application
 * context on each call. It then hands the whole RemoteMessage to the matching send method.
 * Messages lacking the category key are dropped silently, and any exception is only printed.
 */
package ru.jaltatec.teacherjournal.core.fcm

import android.content.Context
import android.content.Intent

import com.google.firebase.messaging.RemoteMessage

import ru.jaltatec.teacherjournal.core.utils.NotificationUtils

/**
 * Обработчик пуш сообщений
**/
class MessageHandler(val applicationContext: Context) {

    companion object {
        const val TITLE_EXTRA = "title"

        const val BODY_EXTRA = "body"

        const val JID_EXTRA = "chat-jid"

        const val KEY_EXTRA = "key"

        const val CATEGORY_EXTRA = "category"

        const val NEW_CHAT_MESSAGE = "NewChatMessage"

        const val NEW_POST = "NewPost"

        const val TEST_PUSH = "TestPush"

        const val NEW_MESSAGE = "NewMessage"
    }

    /**
     *  Handles received push messages from FCM
     */
    fun handleMessage(remoteMessage: RemoteMessage) {
        try {
            // A message without a category key shows nothing. If the key is present with a null
            // value, no named branch matches and it falls to the else branch.
            if (remoteMessage.data.containsKey(CATEGORY_EXTRA)) {
                val category = remoteMessage.data[CATEGORY_EXTRA]
                val intent = Intent()
                val notificationUtils = NotificationUtils(applicationContext)
                // The intent carries only the category as its action and is broadcast only for
                // TestPush.
                intent.action = category
                when (category) {
                    NEW_CHAT_MESSAGE -> {
                        notificationUtils.sendNewChatMessageNotification(remoteMessage)
                    }
                    NEW_POST -> {
                        notificationUtils.sendPostNotification(remoteMessage)
                    }
                    // NewMessage is shown the same way as NewPost.
                    NEW_MESSAGE -> {
                        notificationUtils.sendPostNotification(remoteMessage)
                    }
                    TEST_PUSH -> {
                        applicationContext.sendBroadcast(intent)
                        notificationUtils.sendDefaultNotification(remoteMessage)
                    }
                    else -> notificationUtils.sendDefaultNotification(remoteMessage)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

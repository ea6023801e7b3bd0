/*
 * Registers the app's four notification channels when constructed and posts two kinds of
 * notification: sync status for marks, works and lessons, and messages received through Firebase
 * Cloud Messaging. Each sync kind keeps one fixed notification id, so calling a start...Progress
 * method and then the matching Success or Error method replaces the progress notification instead
 * of adding a second one. Push notifications take their id from the message's "key" field and
 * their channel from the method called. Every notification starts from one shared builder whose
 * settings each kind then overrides.
 */
package ru.jaltatec.teacherjournal.core.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.AudioAttributes
import android.media.RingtoneManager
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.RemoteMessage
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.ChatDetailsActivity
import ru.jaltatec.teacherjournal.ui.main.view.MainActivity

/**
 * The stored context serves the channel setup and the push methods, while the sync methods use the
 * Context passed to each call.
 */
class NotificationUtils(val applicationContext: Context) {

    /**
     * Fixed ids per sync kind: marks 0, works 1, lessons 2, and 3 for the unsent-data warning.
     * Progress, success and error of one kind share an id, so each call replaces the previous
     * notification of that kind.
     */
    private var syncMarksNotificationId = 0
    private val syncWorksNotificationId = 1
    private val syncLessonsNotificationId = 2
    private val syncErrorNotificationId = 3

    /**
     * Runs on construction so the channels exist before any notify call. Registering a channel id
     * that already exists keeps the sound, lights and vibration it was first created with, so
     * changes to those settings below reach only devices where the channel is new.
     */
    init {
        val notificationManager = getNotificationManager()
        createMaxNotificationChannel(notificationManager)
        createNormalNotificationChannel(notificationManager)
        createAdsNotificationChannel(notificationManager)
        createChatNotificationChannel(notificationManager)
    }

    private fun getNotificationManager(): NotificationManager {
        return applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * High-importance channel used for sync errors, sync successes and the unsent-data warning. It
     * plays no sound but vibrates with the pattern 0 ms wait, 100 ms on, 50 ms off, 200 ms on.
     */
    private fun createMaxNotificationChannel(notificationManager: NotificationManager): NotificationChannel {
        val channelName = applicationContext.getString(R.string.critical_notifications_channel)
        val channelDescription =
            applicationContext.getString(R.string.critical_notifications_channel_description)

        // Create a notification channel with a name, description, and importance level
        val channel = NotificationChannel(errorChannelId, channelName, NotificationManager.IMPORTANCE_HIGH).apply {
            // Set the channel description
            description = channelDescription

            // Set the sound for the notification
            setSound(null, null)

            // Set whether the channel should show lights when receiving notifications
            enableLights(true)

            // Set the light color for the notification
            lightColor = Color.RED

            // Set whether the channel should vibrate when receiving notifications
            enableVibration(true)

            // Set the vibration pattern for the notification
            vibrationPattern = longArrayOf(0, 100, 50, 200)

            // Set the visibility of the channel on the lock screen
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        }

        // Register the channel with the NotificationManager
        notificationManager.createNotificationChannel(channel)
        return channel
    }

    /**
     * Default-importance channel with the system notification sound, used for sync progress and
     * general pushes.
     */
    private fun createNormalNotificationChannel(notificationManager: NotificationManager): NotificationChannel {
        val channelName = applicationContext.getString(R.string.other_notifications_channel)
        val channelDescription = applicationContext.getString(R.string.other_notifications_channel_description)
        // Create a notification channel with a name, description, and importance level
        val channel = NotificationChannel(normalChannelId, channelName, NotificationManager.IMPORTANCE_DEFAULT).apply {
            // Set the channel description
            description = channelDescription
            // Set the sound for the notification
            val audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build()

            // Use the default notification sound
            val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            setSound(soundUri, audioAttributes)
            // Set whether the channel should show lights when receiving notifications
            enableLights(true)
            // Set the light color for the notification
            lightColor = Color.GREEN
            // Set the visibility of the channel on the lock screen
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        }
        // Register the channel with the NotificationManager
        notificationManager.createNotificationChannel(channel)
        return channel
    }

    /**
     * Same settings as the normal channel under its own id, so users can mute post pushes
     * separately.
     */
    private fun createAdsNotificationChannel(notificationManager: NotificationManager): NotificationChannel {
        val channelName = applicationContext.getString(R.string.ads)
        val channelDescription = applicationContext.getString(R.string.new_ads)
        // Create a notification channel with a name, description, and importance level
        val channel = NotificationChannel(postChannelId, channelName, NotificationManager.IMPORTANCE_DEFAULT).apply {
            // Set the channel description
            description = channelDescription
            // Set the sound for the notification
            val audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build()
            // Use the default notification sound
            val soundUri =
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            setSound(soundUri, audioAttributes)
            // Set whether the channel should show lights when receiving notifications
            enableLights(true)
            // Set the light color for the notification
            lightColor = Color.GREEN
            // Set the visibility of the channel on the lock screen
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        }
        // Register the channel with the NotificationManager
        notificationManager.createNotificationChannel(channel)
        return channel
    }

    /**
     * Silent channel for chat message pushes; the same string serves as both name and description.
     */
    private fun createChatNotificationChannel(notificationManager: NotificationManager): NotificationChannel {
        val channelName = applicationContext.getString(R.string.new_messages)
        val channelDescription = applicationContext.getString(R.string.new_messages)
        // Create a notification channel with a name, description, and importance level
        val channel = NotificationChannel(chatChannelId, channelName, NotificationManager.IMPORTANCE_DEFAULT).apply {
            // Set the channel description
            description = channelDescription
            // Set the sound for the notification
            setSound(null, null)
            // Set whether the channel should show lights when receiving notifications
            enableLights(true)
            // Set the light color for the notification
            lightColor = Color.GREEN
            // Set the visibility of the channel on the lock screen
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        }
        // Register the channel with the NotificationManager
        notificationManager.createNotificationChannel(channel)
        return channel
    }

    companion object {
        private const val prefix = "ru.jaltatec.teacherjournal"
        const val errorChannelId = "$prefix.impChannel"
        const val normalChannelId = "$prefix.normalChannel"
        const val postChannelId = "$prefix.postChannel"
        const val chatChannelId = "$prefix.chatChannel"

        /**
         * Lists every channel id that the init block registers.
         */
        val appChannels = listOf(
            errorChannelId,
            normalChannelId,
            postChannelId,
            chatChannelId
        )
    }

    /**
     * Shared starting point for every notification here. DEFAULT_ALL asks the system for its
     * default sound, vibration and lights in place of the explicit values above, and callers
     * narrow it with setDefaults(DEFAULT_LIGHTS). On Android 8.0 and later the channel's settings
     * decide sound, vibration and lights, so these builder values matter only on older systems.
     */
    private fun getDefaultNotificationBuilder(
        context: Context,
        channelId: String
    ): NotificationCompat.Builder {
        val soundUri =
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        return NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_logo)  // Small icon in the notification
            .setAutoCancel(true)  // Automatically removes the notification when clicked
            .setSound(soundUri)  // Set default sound
            .setLights(Color.RED, 5000, 5000)  // Red LED light
            .setVibrate(longArrayOf(1000, 1000))  // Default vibration pattern
            .setDefaults(NotificationCompat.DEFAULT_ALL)  // Default sound, vibration, and lights
    }

    /**
     * Overload that resolves the manager from the caller's Context. The sync methods use this one;
     * the push methods go through the applicationContext overload via notify.
     */
    private fun getNotificationManager(context: Context): NotificationManager {
        return context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * Shows an indeterminate progress bar (max 100, progress 0, indeterminate true) with no sound.
     * It is posted on the normal channel under the sync kind's id, so the later success or error
     * call replaces it.
     */
    private fun showSyncProgress(context: Context, title: String, notificationId: Int) {
        val largeIcon = BitmapFactory.decodeResource(context.resources, R.drawable.ic_launcher_big)

        val notification = getDefaultNotificationBuilder(
            context, normalChannelId
        )
            .setContentTitle(title)
            .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
            .setSmallIcon(R.drawable.ic_sync_in_progress)
            .setLargeIcon(largeIcon)
            .setSound(null)
            .setProgress(100, 0, true)
            .setColor(ContextCompat.getColor(context, R.color.deep_sky_blue))
            .build()

        getNotificationManager(context).notify(notificationId, notification)
    }

    /**
     * Posts a sync failure on the high-importance channel, with the subtitle as expanded big text.
     * The vibration and the red 500/500 ms light set here apply only where the channel does not
     * decide them.
     */
    private fun showSyncError(context: Context, notificationId: Int, title: String, subtitle: String = "") {
        val largeIcon = BitmapFactory.decodeResource(context.resources, R.drawable.ic_launcher_big)

        val notification = getDefaultNotificationBuilder(
            context, errorChannelId
        )
            .setContentTitle(title)
            .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
            .setStyle(NotificationCompat.BigTextStyle().bigText(subtitle))
            .setSmallIcon(R.drawable.ic_sync_error)
            .setLargeIcon(largeIcon)
            .setSound(null)
            .setVibrate(longArrayOf(0, 100, 50, 200))
            .setLights(Color.RED, 500, 500)
            .setColor(ContextCompat.getColor(context, R.color.deep_sky_blue))
            .build()

        getNotificationManager(context).notify(notificationId, notification)
    }

    /**
     * Posts on the same high-importance channel as errors. setTimeoutAfter(25_000) makes the
     * system remove it after 25 seconds if the user has not already dismissed it.
     */
    private fun showSyncSuccess(context: Context, notificationId: Int, title: String, subtitle: String = "") {
        val largeIcon = BitmapFactory.decodeResource(context.resources, R.drawable.ic_launcher_big)

        val notification = getDefaultNotificationBuilder(
            context, errorChannelId
        )
            .setContentTitle(title)
            .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
            .setStyle(NotificationCompat.BigTextStyle().bigText(subtitle))
            .setSmallIcon(R.drawable.ic_sync_success)
            .setLargeIcon(largeIcon)
            .setTimeoutAfter(25_000)
            .setSound(null)
            .setLights(Color.GREEN, 5000, 500)
            .setColor(ContextCompat.getColor(context, R.color.deep_sky_blue))
            .build()

        getNotificationManager(context).notify(notificationId, notification)
    }

    /**
     * Call this first; showSyncMarksSuccess or showSyncMarksError then reuses id 0 and replaces
     * the progress notification.
     */
    fun startSyncMarksProgress(context: Context, title: String) {
        showSyncProgress(context, title, syncMarksNotificationId)
    }
    fun showSyncMarksSuccess(context: Context, title: String, subtitle: String = "") {
        showSyncSuccess(context, syncMarksNotificationId, title, subtitle)
    }
    fun showSyncMarksError(context: Context, title: String, subtitle: String = "") {
        showSyncError(context, syncMarksNotificationId, title, subtitle)
    }

    /**
     * Lessons use id 2 for progress, success and error alike.
     */
    fun startSyncLessonsProgress(context: Context, title: String) {
        showSyncProgress(context, title, syncLessonsNotificationId)
    }
    fun showSyncLessonsSuccess(context: Context, title: String, subtitle: String = "") {
        showSyncSuccess(context, syncLessonsNotificationId, title, subtitle)
    }
    fun showSyncLessonsError(context: Context, title: String, subtitle: String = "") {
        showSyncError(context, syncLessonsNotificationId, title, subtitle)
    }

    /**
     * Works use id 1 for progress, success and error alike.
     */
    fun startSyncWorksProgress(context: Context, title: String) {
        showSyncProgress(context, title, syncWorksNotificationId)
    }
    fun showSyncWorksSuccess(context: Context, title: String, subtitle: String = "") {
        showSyncSuccess(context, syncWorksNotificationId, title, subtitle)
    }
    fun showSyncWorksError(context: Context, title: String, subtitle: String = "") {
        showSyncError(context, syncWorksNotificationId, title, subtitle)
    }

    /**
     * Warns about data not yet sent, always under id 3, so a new warning replaces the last one.
     * Tapping it opens MainActivity with activePage 3, and FLAG_ACTIVITY_SINGLE_TOP lets an
     * instance already on top receive the intent instead of a new instance starting.
     */
    fun showNotSyncDataNotification(context: Context, title: String = "", subtitle: String = "") {
        val largeIcon = BitmapFactory.decodeResource(context.resources, R.drawable.ic_launcher_big)

        val intent = Intent(context.applicationContext, MainActivity::class.java)
        intent.putExtra("activePage", 3)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // FLAG_ONE_SHOT lets this PendingIntent fire only once.
        val pendingIntent = PendingIntent.getActivity(
            context, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_ONE_SHOT
        )

        // The builder keeps the last content intent, so the later setContentIntent(pendingIntent)
        // overrides the earlier setContentIntent(null). The timeout removes the warning after 25
        // seconds.
        val notification = getDefaultNotificationBuilder(
            context, errorChannelId
        )
            .setContentTitle(title)
            .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
            .setStyle(NotificationCompat.BigTextStyle().bigText(subtitle))
            .setSmallIcon(R.drawable.ic_sending_warning)
            .setLargeIcon(largeIcon)
            .setTimeoutAfter(25_000)
            .setContentIntent(null)
            .setSound(null)
            .setAutoCancel(true)
            .setLights(Color.GREEN, 5000, 500)
            .setColor(ContextCompat.getColor(context, R.color.deep_sky_blue))
            .setContentIntent(pendingIntent)
            .build()

        getNotificationManager(context).notify(syncErrorNotificationId, notification)
    }

    /**
     * Shows a general push on the normal channel. The id comes from the data field "key"; a
     * message without it uses 0, the same id as the marks sync notification, so one replaces the
     * other. A non-numeric key makes toInt throw NumberFormatException before notify is reached.
     */
    fun sendDefaultNotification(remoteMessage: RemoteMessage) {
        val keyNum = remoteMessage.data["key"] ?: "0"

        val intent = Intent(applicationContext, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)

        // All push PendingIntents use request code 0, and PendingIntent matching ignores extras.
        // Intents for MainActivity from here and from the chat fallback therefore resolve to one
        // PendingIntent, and FLAG_UPDATE_CURRENT gives it the extras of the newest Intent, which
        // earlier notifications then also carry.
        val pendingIntent = PendingIntent.getActivity(applicationContext, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

        val notification = getDefaultNotificationBuilder(applicationContext, normalChannelId)
            .setContentTitle(remoteMessage.data["title"])
            .setContentText(remoteMessage.data["body"])
            .setStyle(
                NotificationCompat.BigTextStyle()
                    .bigText(remoteMessage.data["body"])
            )
            .setContentIntent(pendingIntent)
            .build()

        notify(keyNum.toInt(), notification)
    }

    /**
     * Works like sendDefaultNotification but posts on the post channel, so it follows that
     * channel's user settings.
     */
    fun sendPostNotification(remoteMessage: RemoteMessage) {
        val keyNum = remoteMessage.data["key"] ?: "0"

        val intent = Intent(applicationContext, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)

        val pendingIntent = PendingIntent.getActivity(applicationContext, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

        val notification = getDefaultNotificationBuilder(applicationContext, postChannelId)
            .setContentTitle(remoteMessage.data["title"])
            .setContentText(remoteMessage.data["body"])
            .setStyle(
                NotificationCompat.BigTextStyle()
                    .bigText(remoteMessage.data["body"])
            )
            .setContentIntent(pendingIntent)
            .build()

        notify(keyNum.toInt(), notification)
    }

    /**
     * A non-empty "chat-jid" opens that chat through ChatDetailsActivity's launch intent;
     * otherwise MainActivity opens with activePage 1. The "key" id follows the same rules as in
     * sendDefaultNotification.
     */
    fun sendNewChatMessageNotification(remoteMessage: RemoteMessage) {
        val keyNum = remoteMessage.data["key"] ?: "0"
        val chatJid = remoteMessage.data["chat-jid"]

        val intent = if (chatJid.isNullOrEmpty()) {
            Intent(applicationContext, MainActivity::class.java).apply {
                putExtra("activePage", 1)
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
        } else {
            ChatDetailsActivity.getLaunchIntent(applicationContext, chatJid)
        }

        val pendingIntent = PendingIntent.getActivity(applicationContext, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

        val notification = getDefaultNotificationBuilder(applicationContext, chatChannelId)
            .setContentTitle(remoteMessage.data["title"])
            .setContentText(remoteMessage.data["body"])
            .setStyle(
                NotificationCompat.BigTextStyle()
                    .bigText(remoteMessage.data["body"])
            )
            .setContentIntent(pendingIntent)
            .build()

        notify(keyNum.toInt(), notification)
    }

    /**
     * Posts through the manager from applicationContext. A second notify with the same id replaces
     * the notification already shown under it.
     */
    private fun notify(keyNum: Int, notification: Notification) {
        getNotificationManager().notify(keyNum, notification)
    }
}

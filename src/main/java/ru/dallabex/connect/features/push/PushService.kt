/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications. For each message
 * with a notification payload it takes a fresh id from RemoteMessagesStorage and copies the data
 * payload into extras of an intent for LaunchActivity. It then makes sure the Push channel exists
 * and posts the notification under that id, which is also the PendingIntent request code.
 */
package ru.dallabex.connect.features.push

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.getKoinScope
import ru.dallabex.connect.R
import ru.dallabex.connect.core.util.color
import ru.dallabex.connect.features.main.activity.LaunchActivity

class PushService : FirebaseMessagingService() {

    /**
     * Resolved from the Koin scope on first use rather than at construction; SYNCHRONIZED makes
     * the initializer run once even if messages arrive on several threads.
     */
    private val remoteMessagesStorage by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED
    ) { getKoinScope().get<RemoteMessagesStorage>() }

    override fun onMessageReceived(message: RemoteMessage) {
        // Data-only messages carry no notification payload and end here without posting anything.
        val rawMessage = message.notification ?: return
        val id = remoteMessagesStorage.nextNotificationId()

        val intent = Intent(this, LaunchActivity::class.java).apply {
            message.data.forEach { (key, value) ->
                putExtra(key, value)
            }
        }
        // FLAG_UPDATE_CURRENT overwrites extras of a pending intent with the same request code, so
        // using the per-message id keeps each earlier notification's extras intact.
        val contentIntent: PendingIntent = PendingIntent.getActivity(
            this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Runs on every message; recreating an existing channel id does not duplicate it and only
        // updates its name and description.
        createNotificationChannel(Channel.Push)

        val notificationBuilder: NotificationCompat.Builder =
            NotificationCompat.Builder(this, Channel.Push.id)
                .setSmallIcon(R.drawable.ic_gliph)
                .setColor(resources.color(R.color.colorAccent))
                .setTicker(rawMessage.title)
                .setContentTitle(rawMessage.title)
                .setContentText(rawMessage.body)
                .setStyle(NotificationCompat.BigTextStyle().bigText(rawMessage.body))
                .setShowWhen(true)
                .setAutoCancel(true)
                .setContentIntent(contentIntent)

        val notification = notificationBuilder.build()
        NotificationManagerCompat.from(this).notify(id, notification)
    }
}

// Notification channels exist only since Android O; older versions skip this.
fun Context.createNotificationChannel(channel: Channel) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val androidChannel = channel.toAndroidNotificationChannel(applicationContext)
        // If the service lookup yields null, the safe call skips channel creation without an
        // error.
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        manager?.createNotificationChannel(androidChannel)
    }
}

// Maps to the NotificationManager.IMPORTANCE_* levels.
internal fun mapImportance(importance: NotificationImportance): Int = when (importance) {
    NotificationImportance.None -> NotificationManager.IMPORTANCE_NONE
    NotificationImportance.Min -> NotificationManager.IMPORTANCE_MIN
    NotificationImportance.Low -> NotificationManager.IMPORTANCE_LOW
    NotificationImportance.Default -> NotificationManager.IMPORTANCE_DEFAULT
    NotificationImportance.High -> NotificationManager.IMPORTANCE_HIGH
    NotificationImportance.Max -> NotificationManager.IMPORTANCE_MAX
    NotificationImportance.Unspecified -> NotificationManager.IMPORTANCE_UNSPECIFIED
}

/*
 * Drives the app's PushService with messaging intents built the way the system delivers them, then
 * reads back what it posted through Robolectric's shadow of NotificationManager. One test sends
 * two messages with a title and body and checks that both notifications use the "Push" channel,
 * carry their texts and open LaunchActivity with only the data keys as extras. The other sends a
 * data-only message and expects nothing posted. Each delivery builds a fresh service, yet the test
 * expects the two notifications under ids 1 and 2.
 */
package ru.dallabex.connect

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import androidx.core.os.bundleOf
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ru.dallabex.connect.features.main.activity.LaunchActivity
import ru.dallabex.connect.features.push.PushService

class PushTest : AppTestBase() {

    private val manager get() = app.getSystemService(NotificationManager::class.java)!!

    /** Delivers a message to the app's PushService as the system does. */
    private fun deliver(vararg message: Pair<String, String>) {
        // The message fields go in as plain extras under the action FirebaseMessagingService
        // handles, so the title, body and custom keys all arrive in the RemoteMessage's bundle.
        val intent = Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtras(bundleOf(*message))
        // create then startCommand runs onStartCommand once with flags 0 and startId 1, which
        // hands the intent to the messaging service's dispatch.
        Robolectric.buildService(PushService::class.java, intent).create().startCommand(0, 1)
    }

    /**
     * savedIntent is the intent that Robolectric recorded inside the PendingIntent, that is, what
     * a tap on the notification would launch.
     */
    private fun opens(notification: Notification): Intent = shadowOf(notification.contentIntent).savedIntent

    @Test
    fun notificationIsPostedInPushChannelAndOpensTheAppWithItsData() {
        deliver(RemoteMessage.KEY_TITLE to "Sale", RemoteMessage.KEY_BODY to "20% off", "screen" to "offers")
        deliver(RemoteMessage.KEY_TITLE to "Reminder", RemoteMessage.KEY_BODY to "3 days left", "screen" to "vpn")

        val first = shadowOf(manager).getNotification(1)
        assertNotNull(manager.getNotificationChannel("Push"))
        assertEquals("Push", first.channelId)
        assertEquals("Sale", first.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("20% off", first.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(LaunchActivity::class.java.name, opens(first).component!!.className)
        assertEquals("offers", opens(first).getStringExtra("screen"))
        // Only data keys such as "screen" must reach the opened intent; the notification's title
        // key must not be copied into it.
        assertNull(opens(first).getStringExtra(RemoteMessage.KEY_TITLE))

        val second = shadowOf(manager).getNotification(2)
        assertEquals("Reminder", second.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("vpn", opens(second).getStringExtra("screen"))
    }

    @Test
    fun dataOnlyMessagePostsNothing() {
        deliver("screen" to "offers")
        // With no title or body, the data alone must not produce any notification.
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
    }
}

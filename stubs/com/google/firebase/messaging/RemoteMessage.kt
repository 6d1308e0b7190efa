/*
 * Stand-in for Firebase Cloud Messaging's `com.google.firebase.messaging.RemoteMessage`
 * (`data`, `notification` with `title`/`body`). Own wire format in the Bundle: the extras
 * "notification.title" and "notification.body" make the notification block (null when neither is
 * there); every other String extra is a data entry.
 */
package com.google.firebase.messaging

import android.os.Bundle

class RemoteMessage(bundle: Bundle) {

    val data: Map<String, String>

    val notification: Notification?

    init {
        val strings = bundle.keySet().mapNotNull { key ->
            @Suppress("DEPRECATION")
            (bundle.get(key) as? String)?.let { key to it }
        }.toMap()
        data = strings.filterKeys { it != KEY_TITLE && it != KEY_BODY }
        notification = if (bundle.containsKey(KEY_TITLE) || bundle.containsKey(KEY_BODY)) {
            Notification(strings[KEY_TITLE], strings[KEY_BODY])
        } else {
            null
        }
    }

    class Notification(val title: String?, val body: String?)

    companion object {
        const val KEY_TITLE = "notification.title"
        const val KEY_BODY = "notification.body"
    }
}

/*
 * Lists the app's notification channels as enum entries and converts one into a platform
 * NotificationChannel, resolving its string resources through the given Context. The entry name
 * doubles as the channel id.
 */
package ru.dallabex.connect.features.push

import android.app.NotificationChannel
import android.content.Context
import ru.dallabex.connect.R

enum class Channel(
    private val importance: NotificationImportance,
    private val title: Int,
    private val description: Int
) {
    Push(
        NotificationImportance.Default,
        R.string.common_notification_channel_title_push,
        R.string.common_notification_channel_title_push
    );

    val id: String get() = name

    /**
     * NotificationChannel requires API 26, so callers must check the SDK version first, as
     * createNotificationChannel does.
     */
    fun toAndroidNotificationChannel(context: Context): NotificationChannel {
        return NotificationChannel(
            id,
            context.getString(title),
            mapImportance(importance)
        ).apply { description = context.getString(this@Channel.description) }
    }
}

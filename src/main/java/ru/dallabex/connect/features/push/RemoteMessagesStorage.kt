package ru.dallabex.connect.features.push

import ru.dallabex.connect.core.data.prefs.KeyValueStorage
import ru.dallabex.connect.core.data.prefs.StringStorageDelegate

/**
 * Gives each posted notification its own id, one more than the last, kept across app starts.
 */
class RemoteMessagesStorage(persistentStorageFactory: KeyValueStorage.Factory) {
    private var lastNotificationId: String? by StringStorageDelegate(
        persistentStorageFactory.create(PREFS_FILE_NAME),
        KEY_LAST_NOTIFICATION_ID
    )

    @Synchronized
    fun nextNotificationId(): Int {
        val id = (lastNotificationId?.toIntOrNull() ?: 0) + 1
        lastNotificationId = id.toString()
        return id
    }

    companion object {
        private const val PREFS_FILE_NAME = "push.prefs"
        private const val KEY_LAST_NOTIFICATION_ID = "KEY_LAST_NOTIFICATION_ID"
    }
}

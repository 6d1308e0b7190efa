/*
 * Gives the backend's device id as a CallResult, read afresh from secure settings on each access.
 */
package ru.dallabex.connect.core.data.client

import android.content.ContentResolver
import android.provider.Settings
import ru.dallabex.util.CallResult

/**
 * The device's id for the backend: its ANDROID_ID.
 */
class DeviceIdRepo(private val contentResolver: ContentResolver) {

    /**
     * A null from Settings becomes an Error holding an IllegalStateException, so callers branch on
     * the result, not on null.
     */
    val androidDeviceId: CallResult<String>
        get() = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
            ?.let { CallResult.Success(it) }
            ?: CallResult.Error(IllegalStateException("The device has no ANDROID_ID"))
}

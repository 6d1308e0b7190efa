package ru.dallabex.network.util

import android.util.Log
import io.ktor.client.features.logging.Logger

/**
 * Writes the network client's log to logcat.
 */
class NetworkLogger : Logger {
    override fun log(message: String) {
        Log.d("Network", message)
    }
}

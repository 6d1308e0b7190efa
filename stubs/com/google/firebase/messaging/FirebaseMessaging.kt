/*
 * Stand-in for Firebase Cloud Messaging's `com.google.firebase.messaging.FirebaseMessaging`
 * (only `getInstance()` and `token`): hands out this install's push token, a random id made once
 * per process, as a completed play-services Task.
 */
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.security.SecureRandom
import java.util.Base64

class FirebaseMessaging private constructor() {

    /** This install's push token; the same text for the life of the process. */
    val token: Task<String>
        get() = Tasks.forResult(installToken)

    companion object {
        private val instance = FirebaseMessaging()

        private val installToken: String by lazy {
            val random = SecureRandom()
            fun part(bytes: Int) = Base64.getUrlEncoder().withoutPadding()
                .encodeToString(ByteArray(bytes).also(random::nextBytes))
            // An install id, then the secret part the push service would route by.
            "${part(16)}:${part(96)}"
        }

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}

package ru.dallabex.navigation.model

import android.os.Parcelable

// Marker type for screens without a result; must never be instantiated.
sealed class NoResult : Parcelable {
    /**
     * Throwing in init makes every subclass constructor fail, even through reflection or
     * parceling.
     */
    init {
        throw IllegalStateException()
    }
}

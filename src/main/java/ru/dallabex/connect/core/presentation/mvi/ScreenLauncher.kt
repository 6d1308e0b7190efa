package ru.dallabex.connect.core.presentation.mvi

import android.os.Parcelable

/**
 * Opens the screen a view model registered with `registerScreen`; its result comes back to the
 * block given there.
 */
class ScreenLauncher<P : Parcelable>(private val open: (params: P, asNewRootScreen: Boolean) -> Unit) {

    fun launch(params: P, asNewRootScreen: Boolean = false) = open(params, asNewRootScreen)
}

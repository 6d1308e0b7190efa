package ru.dallabex.connect.core.presentation.navigation

import android.os.Bundle
import com.github.terrakok.cicerone.Router
import com.github.terrakok.cicerone.Screen

/**
 * The app's router: opens contract screens on top of their callers and hands each result back
 * to the launcher that opened the screen, under the result key given to `createScreen`.
 */
class ContractRouter : Router() {

    /**
     * One router serves the whole activity, so a screen asked for as a new root opens in the same
     * container, on top of the chain like any other: its caller stays alive to get the result.
     */
    @Suppress("UNUSED_PARAMETER")
    fun open(screen: Screen, asNewRootScreen: Boolean) = navigateTo(screen)

    fun exitWithResult(resultKey: String, result: Bundle) {
        exit()
        sendResult(resultKey, result)
    }
}

/*
 * Holds constant string keys; KEY_REQUEST_PARAMS names the fragment-argument entry that
 * setRequestParams writes and getRequestParams reads.
 */
package ru.dallabex.navigation

object Keys {
    const val KEY_REQUEST_PARAMS = "KEY_REQUEST_PARAMS"
    const val KEY_SCREEN = "KEY_SCREEN"
    const val KEY_PARAMS = "params"
    const val KEY_RESULT = "KEY_RESULT"
}

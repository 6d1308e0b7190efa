/*
 * Holds the active state in a MutableStateFlow that starts false; setting the same value again
 * emits nothing.
 */
package ru.dallabex.util.kotlin

import kotlinx.coroutines.flow.MutableStateFlow

class ActivableImpl : Activable {
    override val activeFlow = MutableStateFlow(false)

    override fun onActive() {
        activeFlow.value = true
    }

    override fun onInactive() {
        activeFlow.value = false
    }
}

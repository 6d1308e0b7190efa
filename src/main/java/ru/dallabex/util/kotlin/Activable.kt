package ru.dallabex.util.kotlin

import kotlinx.coroutines.flow.StateFlow

interface Activable {
    /**
     * Starts false in ActivableImpl and stays true between onActive and onInactive.
     */
    val activeFlow: StateFlow<Boolean>

    fun onActive()
    fun onInactive()
}

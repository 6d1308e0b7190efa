package ru.dallabex.connect.core.presentation.mvi

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * What a screen's fragment sees of its view model.
 */
interface ViewModelInterface<State, Event> {
    val viewState: StateFlow<State>
    val viewEvent: Flow<Event>

    fun onViewActive()
    fun onViewInactive()
    fun onCreate()
    fun onMessageResult(result: String?)

    /**
     * Returns whether the press was taken.
     */
    fun onBackPressed(): Boolean
}

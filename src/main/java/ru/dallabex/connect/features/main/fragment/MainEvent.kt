package ru.dallabex.connect.features.main.fragment

sealed class MainEvent {
    /**
     * Gives focus back to the settings button when settings close.
     */
    data object RestoreFocus : MainEvent()
}

package ru.dallabex.connect.core.presentation.mvi

/**
 * Base view events.
 * @see ScreenEvent
 * @see ShowDialog
 * @see ShowMessage
 */
sealed class BaseViewEvent<out SE : Any> {

    /**
     * Provide one-time screen-related event.
     */
    data class ScreenEvent<out SE : Any>(val event: SE) : BaseViewEvent<SE>()

    /**
     * Shows a dialog.
     * @param message - The body of message
     * @param onCloseClick - The callback to call when dialog close button clicked
     * @param onRetryClick - The callback to call when dialog retry button clicked
     */
    data class ShowDialog(
        val message: Message,
        val onCloseClick: () -> Unit,
        val onRetryClick: () -> Unit
    ) : BaseViewEvent<Nothing>()

    /**
     * Shows message shortly
     *
     * @property message the message to show
     */
    data class ShowMessage(val message: Message) : BaseViewEvent<Nothing>()
}

/*
 * Three states: Loaded, with action and description texts and button visibility; Loading; or
 * Error.
 */
package ru.dallabex.connect.features.vpn.presentation

import ru.dallabex.connect.core.util.PrintableText

sealed class ActionState {
    data class Loaded(
        val actionText: PrintableText,
        val descriptionText: PrintableText,
        val buttonVisible: Boolean
    ) : ActionState()

    data object Loading : ActionState()

    data object Error : ActionState()
}

package ru.dallabex.connect.core.presentation.mvi

import android.os.Bundle
import ru.dallabex.connect.core.util.PrintableText
import ru.dallabex.navigation.Keys

sealed class Message {
    data class PopUp(val text: PrintableText) : Message()
}

enum class ShowErrorType {
    Popup
}

/**
 * The answer a message dialog gave, sent under its screen's request key.
 */
fun Bundle.getMessageResult(): String? = getString(Keys.KEY_RESULT)

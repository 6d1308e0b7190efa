/*
 * Immutable screen state that holds only the offer text, as printable text.
 */
package ru.dallabex.connect.features.subscription.presentation.qr_code

import ru.dallabex.connect.core.util.PrintableText

data class QrCodeState(
    val offer: PrintableText
)

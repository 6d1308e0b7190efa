/*
 * Events for the QR screen; UpdateQr carries the text the fragment encodes as a QR image.
 */
package ru.dallabex.connect.features.subscription.presentation.qr_code

sealed class QrCodeEvent {
    data class UpdateQr(val qr: String) : QrCodeEvent()
}

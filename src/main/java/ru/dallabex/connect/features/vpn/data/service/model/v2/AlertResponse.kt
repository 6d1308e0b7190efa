/*
 * Alert payload for kotlinx.serialization, with button_text in JSON read into buttonText; all
 * fields are required.
 */
package ru.dallabex.connect.features.vpn.data.service.model.v2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AlertResponse(
    @SerialName("text") val text: String,
    @SerialName("link") val link: String,
    @SerialName("button_text") val buttonText: String,
)

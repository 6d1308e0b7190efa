/*
 * Menu button payload for kotlinx.serialization; copy_value maps to copyValue, and the other
 * fields use their property names.
 */
package ru.dallabex.connect.features.vpn.data.service.model.v2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ButtonResponse(
    val title: String,
    val value: String,
    val url: String,
    @SerialName("copy_value") val copyValue: Boolean
)

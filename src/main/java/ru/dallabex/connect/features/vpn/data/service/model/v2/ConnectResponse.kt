/*
 * Serializable reply that holds a status, a protocol read from the JSON key "prtcl", and a nested
 * Data payload.
 */
package ru.dallabex.connect.features.vpn.data.service.model.v2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ConnectResponse(
    val status: String,
    @SerialName("prtcl") val protocol: String,
    val data: Data
)

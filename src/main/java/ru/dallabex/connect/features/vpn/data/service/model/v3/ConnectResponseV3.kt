/*
 * Serializable response with ConfigV3, listen, port, protocol, Misc and status; every field is
 * required, as none has a default.
 */
package ru.dallabex.connect.features.vpn.data.service.model.v3

import kotlinx.serialization.Serializable

@Serializable
data class ConnectResponseV3(
    val config: ConfigV3,
    val listen: String,
    val port: Int,
    val protocol: String,
    val misc: Misc,
    val status: String,
)

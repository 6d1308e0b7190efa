/*
 * Maps a JSON stream-settings object: the network and security strings are required, while the
 * reality and TCP sub-objects default to null and may be left out.
 */
package ru.dallabex.connect.features.vpn.data.service.model.v3

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class StreamSettings(
    @SerialName("network")
    val network: String,
    @SerialName("realitySettings")
    val realitySettings: RealitySettings? = null,
    @SerialName("security")
    val security: String,
    @SerialName("tcpSettings")
    val tcpSettings: TcpSettings? = null
)

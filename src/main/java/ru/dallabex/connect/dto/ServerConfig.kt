package ru.dallabex.connect.dto

import kotlinx.serialization.Serializable

/**
 * One server the VPN core can connect through: its outbound, as the backend gave it.
 */
@Serializable
data class ServerConfig(
    val configVersion: Int,
    val configType: EConfigType,
    val remarks: String,
    val outboundBean: V2rayConfig.OutboundBean? = null,
)

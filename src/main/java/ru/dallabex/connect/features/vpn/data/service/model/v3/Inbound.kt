/*
 * Describes one inbound listener entry for kotlinx.serialization; with no @SerialName, each
 * property name is used as its key.
 */
package ru.dallabex.connect.features.vpn.data.service.model.v3

import kotlinx.serialization.Serializable

@Serializable
data class Inbound(
    val listen: String,
    val port: Int,
    val protocol: String,
    val settings: Settings,
    val sniffing: Sniffing,
    val tag: String
)

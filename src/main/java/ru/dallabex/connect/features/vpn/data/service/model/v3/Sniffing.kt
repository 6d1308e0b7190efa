/*
 * Serializable sniffing options; property names become encoded keys, and none has a default value.
 */
package ru.dallabex.connect.features.vpn.data.service.model.v3

import kotlinx.serialization.Serializable

@Serializable
data class Sniffing(
    val destOverride: List<String>,
    val enabled: Boolean,
    val routeOnly: Boolean,
)

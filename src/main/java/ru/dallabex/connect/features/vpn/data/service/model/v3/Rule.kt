/*
 * A kotlinx serializable rule; no field has a default, so decoding requires every key.
 */
package ru.dallabex.connect.features.vpn.data.service.model.v3

import kotlinx.serialization.Serializable

@Serializable
data class Rule(
    val type: String,
    val protocol: List<String>,
    val outboundTag: String,
)

/*
 * Serializable request of token, version and routing flag; each field is required, as none has a
 * default.
 */
package ru.dallabex.connect.features.vpn.data.service.model.v3

import kotlinx.serialization.Serializable

@Serializable
data class ConnectRequestV3(
    val token: String,
    val version: String,
    val routing: Boolean,
)

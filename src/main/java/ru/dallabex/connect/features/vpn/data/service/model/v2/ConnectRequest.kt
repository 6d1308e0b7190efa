/*
 * Serializable body that carries a token and a version string.
 */
package ru.dallabex.connect.features.vpn.data.service.model.v2

import kotlinx.serialization.Serializable

@Serializable
data class ConnectRequest(
    val token: String,
    val version: String
)

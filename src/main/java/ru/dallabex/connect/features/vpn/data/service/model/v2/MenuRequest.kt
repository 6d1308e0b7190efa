/*
 * Serializable request body that carries token, lang and version as plain strings.
 */
package ru.dallabex.connect.features.vpn.data.service.model.v2

import kotlinx.serialization.Serializable

@Serializable
data class MenuRequest(
    val token: String,
    val lang: String,
    val version: String
)

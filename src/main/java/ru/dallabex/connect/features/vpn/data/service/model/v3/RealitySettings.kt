/*
 * Serializable six-field settings value; without defaults, every field must be present when
 * decoded.
 */
package ru.dallabex.connect.features.vpn.data.service.model.v3

import kotlinx.serialization.Serializable

@Serializable
internal data class RealitySettings(
    val fingerprint: String,
    val publicKey: String,
    val serverName: String,
    val shortId: String,
    val show: Boolean,
    val spiderX: String,
)

/*
 * A serializable auth string and UDP flag; both keys must be present when decoding.
 */
package ru.dallabex.connect.features.vpn.data.service.model.v3

import kotlinx.serialization.Serializable

@Serializable
data class Settings(
    val auth: String,
    val udp: Boolean,
)

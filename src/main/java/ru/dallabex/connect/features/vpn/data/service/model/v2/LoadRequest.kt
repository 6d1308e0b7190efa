/*
 * A serializable request of six required strings with no default values.
 */
package ru.dallabex.connect.features.vpn.data.service.model.v2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LoadRequest(
    val token: String,
    val lang: String,
    val country: String,
    val os: String,
    val version: String,

    @SerialName("push_token")
    val pushToken: String,
)

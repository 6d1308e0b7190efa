/*
 * Holds a user's encryption, flow and id strings; none has a default, so decoding needs all three
 * keys.
 */
package ru.dallabex.connect.features.vpn.data.service.model.v3

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class User(
    @SerialName("encryption")
    val encryption: String,
    @SerialName("flow")
    val flow: String,
    @SerialName("id")
    val id: String
)

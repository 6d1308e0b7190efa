/*
 * Holds connection settings as strings, serialized under keys identical to the property names,
 * since none carries @SerialName.
 */
package ru.dallabex.connect.features.vpn.data.service.model.v2

import kotlinx.serialization.Serializable

@Serializable
data class Data(
    val address: String,
    val port: String,
    val uuid: String,
    val flow: String,
    val transport: String,
    val security: String,
    val fingerprint: String,
    val sni: String,
    val publickey: String,
    val shortID: String,
    val spiderX: String
)

/*
 * Serializable server entry that pairs an address and port with its users.
 */
package ru.dallabex.connect.features.vpn.data.service.model.v3

import kotlinx.serialization.Serializable

@Serializable
internal data class VNext (
    val address: String,
    val port: Int,
    val users: List<User>
)

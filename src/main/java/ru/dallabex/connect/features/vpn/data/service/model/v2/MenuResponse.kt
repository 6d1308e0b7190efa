/*
 * Decodes a named menu whose buttons list stays mutable after decoding.
 */
package ru.dallabex.connect.features.vpn.data.service.model.v2

import kotlinx.serialization.Serializable

@Serializable
data class MenuResponse(
    val name: String,
    val buttons: MutableList<ButtonResponse>
)

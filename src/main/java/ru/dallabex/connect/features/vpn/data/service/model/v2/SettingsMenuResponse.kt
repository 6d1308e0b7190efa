/*
 * Decoded settings-menu payload: a required boolean button flag plus a list of MenuResponse
 * entries.
 */
package ru.dallabex.connect.features.vpn.data.service.model.v2

import kotlinx.serialization.Serializable

@Serializable
data class SettingsMenuResponse(
    val button: Boolean,
    val menu: List<MenuResponse>
)

/*
 * Declares a serializable class with no fields, so a TCP settings object carries no data.
 */
package ru.dallabex.connect.features.vpn.data.service.model.v3

import kotlinx.serialization.Serializable

@Serializable
internal class TcpSettings

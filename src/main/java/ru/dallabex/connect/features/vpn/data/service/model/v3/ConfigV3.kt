/*
 * Groups inbound and outbound lists with one routing section, reusing V2rayConfig's nested types;
 * none of the three fields has a default, so decoding needs all of them.
 */
package ru.dallabex.connect.features.vpn.data.service.model.v3

import kotlinx.serialization.Serializable
import ru.dallabex.connect.dto.V2rayConfig

@Serializable
data class ConfigV3(
    val inbounds: List<V2rayConfig.InboundBean>,
    val outbounds: List<V2rayConfig.OutboundBean>,
    val routing: V2rayConfig.RoutingBean
)

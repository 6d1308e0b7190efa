/*
 * Describes the VPN core's JSON config as kotlinx.serialization data classes: inbounds where local
 * traffic enters, outbounds that carry it out, and optional routing rules that pick an outbound by
 * tag. V2RayVpnService builds one of these on each start from the stored server outbound and
 * encodes it for the core. Routing arrives separately, as its own encoded RoutingBean. Defaulted
 * fields are written out only when the encoder includes defaults.
 */
package ru.dallabex.connect.dto

import kotlinx.serialization.Serializable

/**
 * The VPN core's JSON config. The beans also decode the parts of it that the backend sends
 * (`/v3/connect`); absent optional keys stay null and are left out when encoded.
 */
@Serializable
data class V2rayConfig(
    val inbounds: List<InboundBean>,
    val outbounds: List<OutboundBean>,
    val routing: RoutingBean? = null,
) {
    @Serializable
    data class InboundBean(
        val tag: String,
        val port: Int,
        val protocol: String,
        val listen: String? = null,
        val settings: InSettingsBean? = null,
        val sniffing: SniffingBean? = null,
    ) {
        @Serializable
        data class InSettingsBean(val auth: String? = null, val udp: Boolean? = null)

        @Serializable
        data class SniffingBean(
            val enabled: Boolean,
            val destOverride: List<String>,
            val routeOnly: Boolean? = null,
        )
    }

    /**
     * The tag defaults to proxy. Routing rules point at outbounds by this tag, and the service
     * adds a second outbound tagged direct.
     */
    @Serializable
    data class OutboundBean(
        val tag: String = "proxy",
        val protocol: String,
        val settings: OutSettingsBean? = null,
        val streamSettings: StreamSettingsBean? = null,
    ) {
        @Serializable
        data class OutSettingsBean(val vnext: List<VnextBean>? = null) {
            @Serializable
            data class VnextBean(val address: String, val port: Int, val users: List<UsersBean>) {
                @Serializable
                data class UsersBean(val id: String, val encryption: String = "none", val flow: String = "")
            }
        }

        @Serializable
        data class StreamSettingsBean(
            val network: String = "tcp",
            val security: String = "",
            val realitySettings: TlsSettingsBean? = null,
        ) {
            /**
             * Used as realitySettings. Every key except show is required, so decoding fails when
             * the backend leaves one out.
             */
            @Serializable
            data class TlsSettingsBean(
                val serverName: String,
                val publicKey: String,
                val shortId: String,
                val spiderX: String,
                val fingerprint: String,
                val show: Boolean = false,
            )
        }
    }

    @Serializable
    data class RoutingBean(
        val domainStrategy: String,
        val domainMatcher: String? = null,
        val balancers: List<String> = emptyList(),
        val rules: List<RulesBean>,
    ) {
        @Serializable
        data class RulesBean(
            val type: String = "field",
            val outboundTag: String,
            val domain: List<String>? = null,
            val protocol: List<String>? = null,
            val network: String? = null,
        )
    }
}

/*
 * Keeps VPN connection data: two flags in a key-value prefs file, the latest v2 and v3 connect
 * responses held in memory, and the running state and start time read through MmkvManager. Callers
 * store a response with setConnection or setConnectionV3 first, and until then getConfig,
 * getConfigV3 and getRouting return null. The getters turn a stored response into a ServerConfig,
 * built field by field for v2 and taken from the server's own outbound for v3. Suspending methods
 * move prefs access onto the IO dispatcher.
 */
package ru.dallabex.connect.features.vpn.data

import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import ru.dallabex.connect.core.data.prefs.BooleanStorageDelegate
import ru.dallabex.connect.core.data.prefs.KeyValueStorage
import ru.dallabex.connect.core.data.prefs.StringStorageDelegate
import ru.dallabex.connect.core.data.util.NetworkMapperUtil
import ru.dallabex.connect.dto.EConfigType
import ru.dallabex.connect.dto.ServerConfig
import ru.dallabex.connect.dto.V2rayConfig
import ru.dallabex.connect.features.vpn.data.service.model.v2.ConnectResponse
import ru.dallabex.connect.features.vpn.data.service.model.v3.ConnectResponseV3
import ru.dallabex.connect.util.MmkvManager

class VpnStorage(persistentStorageFactory: KeyValueStorage.Factory) {
    private val preferencesStorage = persistentStorageFactory.create(PREFS_FILE_NAME)

    private var lastVpnStart: String? by StringStorageDelegate(preferencesStorage, KEY_LAST_START)
    /**
     * Nullable so that an unset key reads as null, which onlySocial() maps to false.
     */
    private var onlySocial: Boolean? by BooleanStorageDelegate(preferencesStorage, KEY_ONLY_SOCIAL)

    /**
     * Both responses live only in this instance's memory and are never written to prefs, so a new
     * instance starts with none.
     */
    private var connectResponse: ConnectResponse? = null
    private var connectResponseV3: ConnectResponseV3? = null

    /**
     * Returns null when no start string is stored, and otherwise parses that string with
     * NetworkMapperUtil.
     */
    fun getStart(): Date? {
        return MmkvManager.decodeRunningStart()?.let {
            NetworkMapperUtil.parseLocalDateTime(it)
        }
    }

    /**
     * Clears the start time in both places it is kept: the prefs key and MmkvManager.
     */
    suspend fun clearStart() = withContext(Dispatchers.IO) {
        lastVpnStart = null
        MmkvManager.clearRunningStart()
    }

    suspend fun onlySocial(routingEnabled: Boolean) = withContext(Dispatchers.IO) {
        onlySocial = routingEnabled
    }

    /**
     * An unset flag defaults to false.
     */
    suspend fun onlySocial(): Boolean =
        withContext(Dispatchers.IO) { onlySocial ?: false }

    /**
     * Maps the v2 response onto a fixed VLESS outbound over reality; each connection-specific
     * value comes from connectResponse.data, and every other value is constant.
     */
    fun getConfig(): ServerConfig? {
        val connectResponse = connectResponse ?: return null
        return ServerConfig(
            configVersion = 3,
            configType = EConfigType.VLESS,
            remarks = "InConnect VPN",
            outboundBean = V2rayConfig.OutboundBean(
                tag = "proxy",
                protocol = "vless",
                settings = V2rayConfig.OutboundBean.OutSettingsBean(
                    vnext = listOf(
                        V2rayConfig.OutboundBean.OutSettingsBean.VnextBean(
                            address = connectResponse.data.address,
                            port = connectResponse.data.port.toInt(),
                            users = listOf(
                                V2rayConfig.OutboundBean.OutSettingsBean.VnextBean.UsersBean(
                                    id = connectResponse.data.uuid,
                                    encryption = "none",
                                    flow = connectResponse.data.flow
                                )
                            )
                        )
                    )
                ),
                streamSettings = V2rayConfig.OutboundBean.StreamSettingsBean(
                    security = "reality",
                    realitySettings = V2rayConfig.OutboundBean.StreamSettingsBean.TlsSettingsBean(
                        serverName = connectResponse.data.sni,
                        publicKey = connectResponse.data.publickey,
                        spiderX = connectResponse.data.spiderX,
                        shortId = connectResponse.data.shortID,
                        fingerprint = connectResponse.data.fingerprint
                    )
                )
            )
        )
    }

    fun getConfigV3(): ServerConfig? {
        val connectResponse = connectResponseV3 ?: return null

        // The inbound is not used below, but an empty inbound list still makes the result null.
        val inbound = connectResponse.config.inbounds.firstOrNull()
            ?: return null

        // Only the first outbound is used: for outbounds [A, B], A becomes the config and B is
        // dropped.
        val outbound = connectResponse.config.outbounds.firstOrNull()
            ?: return null

        val type: EConfigType? = EConfigType.fromName(outbound.protocol)

        // An outbound protocol that EConfigType.fromName does not match yields null rather than a
        // config.
        return if (type == null) {
            null
        } else {
            ServerConfig(
                configVersion = 3,
                configType = type,
                remarks = "InConnect VPN V3",
                outboundBean = outbound
            )
        }
    }

    /**
     * Unlike getConfigV3, this needs no inbound or outbound, so routing can be non-null while
     * getConfigV3 returns null.
     */
    fun getRouting(): V2rayConfig.RoutingBean? {
        val connectResponse = connectResponseV3 ?: return null

        return connectResponse.config.routing
    }

    fun isRunning(): Boolean {
        return MmkvManager.decodeRunning()
    }

    fun getConnection(): ConnectResponse? {
        return connectResponse
    }

    fun setConnection(connectResponse: ConnectResponse) {
        this.connectResponse = connectResponse
    }

    fun setConnectionV3(connectResponse: ConnectResponseV3) {
        this.connectResponseV3 = connectResponse
    }

    companion object {
        private const val PREFS_FILE_NAME = "vpn.prefs"
        private const val KEY_LAST_START = "KEY_LAST_START"
        private const val KEY_ONLY_SOCIAL = "KEY_ONLY_SOCIAL"
    }
}

/*
 * Each start command reads the selected server's outbound and assembles a config from a local
 * SOCKS inbound, the server outbound, a direct outbound and the routing passed in the intent. It
 * then replaces any running core and tunnel with new ones. stopCore is the one teardown path: it
 * runs before every restart and from onDestroy, which revocation and config failures reach through
 * stopSelf.
 */
package ru.dallabex.connect.service

import android.content.Intent
import android.net.VpnService
import android.os.ParcelFileDescriptor
import android.util.Log
import java.net.InetAddress
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import libv2ray.V2RayPoint
import ru.dallabex.connect.dto.V2rayConfig
import ru.dallabex.connect.util.MmkvManager
import ru.dallabex.connect.util.Utils

/**
 * The VPN: builds the core's config from the selected server config (and the routing it was
 * started with), establishes the tunnel and runs the core until stopped.
 */
class V2RayVpnService : VpnService() {

    private var tunnel: ParcelFileDescriptor? = null
    /** The running core, while the service runs. */
    internal var core: V2RayPoint? = null
        private set

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val outbound = MmkvManager.decodeSelectedServerConfig()?.outboundBean
        // Without a stored outbound there is nothing to connect through, so the service stops and
        // asks not to be restarted.
        if (outbound == null) {
            stopSelf()
            return START_NOT_STICKY
        }
        // A restart after the process was killed delivers a null intent under START_STICKY, so
        // routing is null and the core gets no rules.
        val routing = intent?.getStringExtra(V2RayServiceManager.EXTRA_ROUTING)
            ?.let { Json.decodeFromString(V2rayConfig.RoutingBean.serializer(), it) }
        val config = V2rayConfig(
            inbounds = listOf(V2rayConfig.InboundBean(tag = "socks", port = SOCKS_PORT, protocol = "socks", listen = "127.0.0.1")),
            outbounds = listOf(outbound, V2rayConfig.OutboundBean(tag = "direct", protocol = "freedom")),
            routing = routing,
        )
        stopCore()
        tunnel = Builder()
            .setSession(SESSION)
            .setMtu(MTU)
            .addAddress(InetAddress.getByName(TUNNEL_ADDRESS), 30)
            .addRoute(InetAddress.getByName("0.0.0.0"), 0)
            .establish()
        core = V2RayPoint(Utils.userAssetPath(this)).apply {
            configureFileContent = json.encodeToString(config)
            try {
                runLoop()
            } catch (e: IllegalArgumentException) {
                Log.e(SESSION, "The VPN core refused its config: ${e.message}")
                stopSelf()
            }
        }
        return START_STICKY
    }

    override fun onRevoke() = stopSelf()

    override fun onDestroy() {
        stopCore()
        super.onDestroy()
    }

    private fun stopCore() {
        core?.stopLoop()
        core = null
        tunnel?.close()
        tunnel = null
    }

    private companion object {
        const val SESSION = "InConnect"
        const val MTU = 1500
        const val SOCKS_PORT = 10808
        const val TUNNEL_ADDRESS = "26.26.26.1"
        val json = Json {
            encodeDefaults = true
            explicitNulls = false
        }
    }
}

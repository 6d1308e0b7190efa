package ru.dallabex.connect.service

import android.content.Context
import android.content.Intent
import java.util.Date
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import ru.dallabex.connect.dto.V2rayConfig
import ru.dallabex.connect.util.MmkvManager

object V2RayServiceManager {
    const val EXTRA_ROUTING = "EXTRA_ROUTING"

    /**
     * Records the start and starts the VPN service on the selected server config; with
     * [routeSocial] the core gets [routing], else all traffic goes through the server.
     */
    fun startV2Ray(context: Context, routeSocial: Boolean, routing: V2rayConfig.RoutingBean?) {
        MmkvManager.encodeRunningStart(Date())
        val intent = Intent(context, V2RayVpnService::class.java)
        if (routeSocial && routing != null) intent.putExtra(EXTRA_ROUTING, Json.encodeToString(routing))
        context.startService(intent)
    }
}

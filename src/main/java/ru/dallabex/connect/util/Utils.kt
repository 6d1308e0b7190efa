package ru.dallabex.connect.util

import android.content.Context
import android.content.Intent
import java.util.Locale
import ru.dallabex.connect.service.V2RayVpnService

object Utils {

    val sysLocale: Locale get() = Locale.getDefault()

    /**
     * Where the VPN core reads its data files (geosite.dat).
     */
    fun userAssetPath(context: Context): String =
        (context.getExternalFilesDir("assets") ?: context.getDir("assets", Context.MODE_PRIVATE)).absolutePath

    /**
     * Stops the VPN service, which stops the core, and clears the running flag.
     */
    fun stopVService(context: Context) {
        context.stopService(Intent(context, V2RayVpnService::class.java))
        MmkvManager.encodeRunning(false)
    }
}

/*
 * Reports true when any network that ConnectivityManager lists has the VPN transport. A network
 * whose capabilities come back null counts as no VPN, and an empty list gives false.
 */
package ru.dallabex.connect.extension

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * Whether a VPN network is up on the device.
 */
fun isVpnEnabled(context: Context): Boolean {
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    @Suppress("DEPRECATION")
    return manager.allNetworks.any {
        manager.getNetworkCapabilities(it)?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
    }
}

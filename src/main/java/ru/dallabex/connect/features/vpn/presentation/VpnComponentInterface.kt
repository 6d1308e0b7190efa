/*
 * Exposes one callback, for a refresh request.
 */
package ru.dallabex.connect.features.vpn.presentation

interface VpnComponentInterface {
    fun refreshClicked()
}

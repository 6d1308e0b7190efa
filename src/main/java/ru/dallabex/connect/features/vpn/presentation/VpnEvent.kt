/*
 * Enumerates VpnEvent cases: routing info, the routing toggle state, screen update and refresh,
 * and an alert.
 */
package ru.dallabex.connect.features.vpn.presentation

import ru.dallabex.connect.core.util.PrintableText

sealed class VpnEvent {
    data object ShowRoutingInfo: VpnEvent()
    data class ShowRouting(val checked: Boolean): VpnEvent()
    data object UpdateScreen: VpnEvent()
    data object RefreshScreen: VpnEvent()
    /**
     * This is a plain class, so two alerts with equal fields are not equal.
     */
    class ShowAlert(val link: String, val text: PrintableText,
                    val buttonText: PrintableText, val buttonVisible: Boolean): VpnEvent()
}

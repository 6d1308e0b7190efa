/*
 * Combines the VPN loading state and an action state into one immutable value.
 */
package ru.dallabex.connect.features.vpn.presentation

data class VpnState(
    val loadingState: VpnLoadingState,
    val actionState: ActionState
)

/*
 * Models the VPN screen's connection status as a closed set of states. Each state carries whether
 * the VPN is on, whether the subscription is active, and the status text to show. Being sealed,
 * the states can be matched exhaustively with `when`. Defaults fill in the usual values, so
 * building a state often needs only `subscribeIsActive`.
 */
package ru.dallabex.connect.features.vpn.presentation

import ru.dallabex.connect.R
import ru.dallabex.connect.core.util.PrintableText

sealed class VpnLoadingState {
    abstract val isEnabled: Boolean
    abstract val subscribeIsActive: Boolean
    abstract val statusText: PrintableText

    /**
     * `Loading` and `Error` have no default for `subscribeIsActive`, so callers must pass it, and
     * both default to the same connecting text.
     */
    data class Loading(
        override val isEnabled: Boolean = false,
        override val subscribeIsActive: Boolean,
        override val statusText: PrintableText = PrintableText.StringResource(R.string.vpn_connecting)
    ) : VpnLoadingState()

    data class Enabled(
        override val isEnabled: Boolean = true,
        override val subscribeIsActive: Boolean = true,
        override val statusText: PrintableText = PrintableText.EMPTY
    ) : VpnLoadingState()

    data class Disabled(
        override val isEnabled: Boolean = false,
        override val subscribeIsActive: Boolean = true,
        override val statusText: PrintableText = PrintableText.StringResource(R.string.vpn_disabled)
    ) : VpnLoadingState()

    data class Error(
        override val isEnabled: Boolean = false,
        override val subscribeIsActive: Boolean,
        override val statusText: PrintableText = PrintableText.StringResource(R.string.vpn_connecting)
    ) : VpnLoadingState()

    /**
     * `SubscriptionExpired` and `NewUser` have identical defaults, including the extra
     * `titleText`, so only the subclass type tells them apart.
     */
    data class SubscriptionExpired(
        override val isEnabled: Boolean = false,
        override val subscribeIsActive: Boolean,
        override val statusText: PrintableText = PrintableText.StringResource(R.string.vpn_subscription_expired),
        val titleText: PrintableText = PrintableText.StringResource(R.string.vpn_pay_subscription)
    ) : VpnLoadingState()

    data class NewUser(
        override val isEnabled: Boolean = false,
        override val subscribeIsActive: Boolean,
        override val statusText: PrintableText = PrintableText.StringResource(R.string.vpn_subscription_expired),
        val titleText: PrintableText = PrintableText.StringResource(R.string.vpn_pay_subscription)
    ) : VpnLoadingState()
}

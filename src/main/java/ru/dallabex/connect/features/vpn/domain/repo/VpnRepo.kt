/*
 * Declares the VPN feature's suspending operations: loading start info, the menu, connecting,
 * disconnecting, payment, promocodes and Google purchases. Each wraps its outcome in CallResult,
 * so callers branch on success or failure instead of catching exceptions.
 */
package ru.dallabex.connect.features.vpn.domain.repo

import com.android.billingclient.api.Purchase
import ru.dallabex.connect.features.subscription.domain.entity.Promocode
import ru.dallabex.connect.features.subscription.domain.entity.Subscription
import ru.dallabex.connect.features.vpn.domain.entity.LoadInfo
import ru.dallabex.connect.features.vpn.domain.entity.Menu
import ru.dallabex.connect.features.vpn.domain.entity.Status
import ru.dallabex.util.CallResult

interface VpnRepo {
    suspend fun load(countryCode: String, isAndroidTv: Boolean): CallResult<LoadInfo>
    suspend fun menu(): CallResult<Menu>
    /**
     * The routing choice is passed on each call, and success carries a nullable Unit, meaning no
     * data.
     */
    suspend fun connect(isRoutingEnabled: Boolean): CallResult<Unit?>
    suspend fun disconnect(): CallResult<Unit?>
    suspend fun payment(): CallResult<Subscription>
    suspend fun applyPromocode(promocode: String): CallResult<Promocode>
    /**
     * The order id is passed apart from the Purchase.
     */
    suspend fun handleGooglePurchase(purchase: Purchase, orderId: String): CallResult<Status>
}

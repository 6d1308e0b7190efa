/*
 * Adapts VpnService calls to the VpnRepo interface, wrapping each call's return value or thrown
 * error in a CallResult through callForResult. Every operation delegates straight to the service,
 * except load. Load first suspends until Firebase delivers the device push token, then sends that
 * token, the country code and a client label to the service. A failed token request throws inside
 * the wrapped block, so it becomes CallResult.Error just like a service failure; coroutine
 * cancellation is rethrown instead.
 */
package ru.dallabex.connect.features.vpn.data.repo_impl

import android.util.Log
import com.android.billingclient.api.Purchase
import com.google.firebase.messaging.FirebaseMessaging
import java.util.concurrent.CancellationException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import ru.dallabex.connect.features.subscription.domain.entity.Promocode
import ru.dallabex.connect.features.subscription.domain.entity.Subscription
import ru.dallabex.connect.features.vpn.data.service.VpnService
import ru.dallabex.connect.features.vpn.domain.entity.LoadInfo
import ru.dallabex.connect.features.vpn.domain.entity.Menu
import ru.dallabex.connect.features.vpn.domain.entity.Status
import ru.dallabex.connect.features.vpn.domain.repo.VpnRepo
import ru.dallabex.util.CallResult

// Wraps the block's outcome in a CallResult; cancellation is passed through, other errors are logged.
private inline fun <T> callForResult(block: () -> T): CallResult<T> =
    try {
        CallResult.Success(block())
    } catch (e: CancellationException) {
        // Rethrown so that a cancelled caller stops rather than receiving an Error result.
        throw e
    } catch (e: Throwable) {
        Log.e("CallForResult", "Error[${e::class}] message: ${e.message}")
        CallResult.Error(e)
    }

internal class VpnRepoImpl(private val vpnService: VpnService): VpnRepo {

    override suspend fun load(countryCode: String, isAndroidTv: Boolean) = callForResult {
        // The coroutine stays suspended until the token task completes; a failed task resumes it
        // with an exception, which callForResult turns into Error.
        val pushToken = suspendCancellableCoroutine<String> { continuation ->
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (!task.isSuccessful){
                    continuation.resumeWithException(
                        task.exception ?: IllegalStateException("Push token request failed")
                    )
                    return@addOnCompleteListener
                }

                // The empty onCancellation handler means a token arriving after cancellation is
                // simply discarded.
                continuation.resume(task.result) { }
            }
        }

        // isAndroidTv true sends "smart_tv"; false sends "android".
        val client = if (isAndroidTv) "smart_tv" else "android"

        vpnService.load(pushToken, countryCode, client)
    }

    override suspend fun connect(isRoutingEnabled: Boolean) = callForResult {
        vpnService.connectV3(isRoutingEnabled)
    }

    override suspend fun disconnect() = callForResult {
        vpnService.disconnect()
    }

    override suspend fun menu() = callForResult {
        vpnService.menu()
    }

    override suspend fun payment() = callForResult {
        vpnService.payment()
    }

    override suspend fun applyPromocode(promocode: String) = callForResult {
        vpnService.applyPromocode(promocode)
    }

    override suspend fun handleGooglePurchase(purchase: Purchase, orderId: String) = callForResult {
        vpnService.handleGooglePurchase(orderId, purchase)
    }
}

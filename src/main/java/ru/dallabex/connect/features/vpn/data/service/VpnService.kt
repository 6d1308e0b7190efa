/*
 * Sends signed POST calls to a backend API for loading, connection, menus, payments and
 * promocodes. Each suspend method builds a request with the device id from DeviceIdRepo, sends it
 * through one shared network client with a signature header keyed by an action name, and maps the
 * decoded reply to a domain entity. The two connect methods return nothing and hand the reply to
 * VpnStorage instead, so callers read connection data from there. The client is created once, at
 * construction, and every later call reuses it.
 */
package ru.dallabex.connect.features.vpn.data.service

import com.android.billingclient.api.Purchase

import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

import ru.dallabex.connect.core.data.SignatureGenerator
import ru.dallabex.connect.core.data.client.DeviceIdRepo
import ru.dallabex.connect.core.data.client.NetworkClientFactory
import ru.dallabex.connect.features.subscription.data.mapper.map
import ru.dallabex.connect.features.subscription.data.model.PromocodeRequest
import ru.dallabex.connect.features.subscription.data.model.PromocodeResponse
import ru.dallabex.connect.features.subscription.data.model.SubscriptionResponse
import ru.dallabex.connect.features.subscription.domain.entity.Promocode
import ru.dallabex.connect.features.subscription.domain.entity.Subscription
import ru.dallabex.connect.features.vpn.data.VpnStorage
import ru.dallabex.connect.features.vpn.data.service.mapper.map
import ru.dallabex.connect.features.vpn.data.service.model.v2.AlertResponse
import ru.dallabex.connect.features.vpn.data.service.model.v2.ConnectRequest
import ru.dallabex.connect.features.vpn.data.service.model.v2.ConnectResponse
import ru.dallabex.connect.features.vpn.data.service.model.v2.GooglePaymentRequest
import ru.dallabex.connect.features.vpn.data.service.model.v2.GooglePaymentResponse
import ru.dallabex.connect.features.vpn.data.service.model.v2.LoadRequest
import ru.dallabex.connect.features.vpn.data.service.model.v2.LoadResponse
import ru.dallabex.connect.features.vpn.data.service.model.v2.MenuRequest
import ru.dallabex.connect.features.vpn.data.service.model.v2.SettingsMenuResponse
import ru.dallabex.connect.features.vpn.data.service.model.v3.ConnectRequestV3
import ru.dallabex.connect.features.vpn.data.service.model.v3.ConnectResponseV3
import ru.dallabex.connect.features.vpn.domain.entity.LoadInfo
import ru.dallabex.connect.features.vpn.domain.entity.Menu
import ru.dallabex.connect.features.vpn.domain.entity.Status
import ru.dallabex.connect.util.Utils
import ru.dallabex.util.getOrDefault

/**
 * clientFactory is only used while constructing and is not kept as a property, while the other
 * three dependencies are held for every request.
 */
internal class VpnService(
    clientFactory: NetworkClientFactory,
    private val signatureGenerator: SignatureGenerator,
    private val deviceIdRepo: DeviceIdRepo,
    private val vpnStorage: VpnStorage,
) {

    /**
     * runBlocking blocks whichever thread constructs this service until the factory's suspend
     * create call finishes, and an exception from create is rethrown out of the constructor.
     */
    private val client = runBlocking { clientFactory.create() }

    /**
     * Combines the device id, the system locale's language, the given country, OS and push token
     * with a fixed version string, posts them to /v2/load and returns the mapped LoadInfo.
     */
    suspend fun load(pushToken: String, countryCode: String, os: String): LoadInfo {
        val request = LoadRequest(
            token = deviceIdRepo.androidDeviceId.getOrDefault(""),
            lang = Utils.sysLocale.language,
            country = countryCode,
            os = os,
            version = "1.035-Mobile",
            pushToken = pushToken
        )
        // The reply is requested as a raw JsonObject rather than LoadResponse so the same object
        // can be decoded twice: once as a whole and once for its alert field.
        val jsonObject = client.runPost<LoadRequest, JsonObject>(
            "/v2/load",
            request,
            signatureGenerator.header("load")
        )
        // The default Json instance is used, so a key in the reply that LoadResponse does not
        // declare makes this decode throw a SerializationException.
        val response = Json.decodeFromJsonElement<LoadResponse>(jsonObject)
        // The alert is decoded separately from the raw response object
        if (jsonObject.containsKey("alert")) {
            jsonObject["alert"]?.let {
                // This replaces whatever alert the first decode left on response, which is why
                // alert must be a mutable property.
                response.alert = Json.decodeFromJsonElement<AlertResponse>(it)
            }
        }
        return response.let(LoadResponse::map)
    }

    suspend fun connect() {
        val request = ConnectRequest(
            token = deviceIdRepo.androidDeviceId.getOrDefault(""),
            version = "1.035-Mobile",
        )
        // The reply goes straight into VpnStorage, so if runPost throws, setConnection is never
        // called and the stored connection is left as it was.
        vpnStorage.setConnection(client.runPost<ConnectRequest, ConnectResponse>(
            "/v2/connect",
            request,
            signatureGenerator.header("connect")
        ))
    }

    /**
     * Follows the same flow as connect but posts to /v3 with the routing flag and stores the reply
     * through setConnectionV3. It signs with the same "connect" action name as the v2 call.
     */
    suspend fun connectV3(isRoutingEnabled: Boolean) {
        val request = ConnectRequestV3(
            token = deviceIdRepo.androidDeviceId.getOrDefault(""),
            version = "1.035-Mobile",
            routing = isRoutingEnabled,
        )
        vpnStorage.setConnectionV3(client.runPost<ConnectRequestV3, ConnectResponseV3>(
            "/v3/connect",
            request,
            signatureGenerator.header("connect")
        ))
    }

    suspend fun menu(): Menu {
        val request = MenuRequest(
            token = deviceIdRepo.androidDeviceId.getOrDefault(""),
            lang = Utils.sysLocale.language,
            version = "1.035-Mobile"
        )
        // Uses the same request shape as payment, differing only in path, signature action and the
        // mapped result.
        return client.runPost<MenuRequest, SettingsMenuResponse>("/v2/menu", request, signatureGenerator.header("menu"))
            .let(SettingsMenuResponse::map)
    }

    suspend fun disconnect() {
        val request = ConnectRequest(
            token = deviceIdRepo.androidDeviceId.getOrDefault(""),
            version = "1.035-Mobile",
        )
        // ConnectRequest is reused as the body because disconnect needs only token and version.
        // The reply type is Unit, so nothing is returned to the caller or stored.
        client.runPost<_, Unit>("/v2/disconnect", request, signatureGenerator.header("disconnect"))
    }

    suspend fun payment(): Subscription {
        val request = MenuRequest(
            token = deviceIdRepo.androidDeviceId.getOrDefault(""),
            lang = Utils.sysLocale.language,
            version = "1.035-Mobile"
        )
        // Maps the reply to a Subscription rather than a Menu, although the request matches the
        // one menu sends.
        return client.runPost<MenuRequest, SubscriptionResponse>("/v2/payment", request, signatureGenerator.header("payment"))
            .let(SubscriptionResponse::map)
    }

    suspend fun applyPromocode(promocode: String): Promocode {
        val request = PromocodeRequest(
            promocode = promocode,
            token = deviceIdRepo.androidDeviceId.getOrDefault(""),
        )
        // The promocode is forwarded as given, without trimming or checks, and the server's
        // verdict comes back as a mapped Promocode.
        return client.runPost<PromocodeRequest, PromocodeResponse>(
            "/v2/promocode",
            request,
            signatureGenerator.header("promocode")
        ).let(PromocodeResponse::map)
    }

    suspend fun handleGooglePurchase(orderId: String, purchase: Purchase): Status {
        // The subscriptionId field carries the purchase token, while orderId is sent as googleToken
        // exactly as passed in.
        val request = GooglePaymentRequest(
            token = deviceIdRepo.androidDeviceId.getOrDefault(""),
            googleToken = orderId,
            subscriptionId = purchase.purchaseToken
        )
        // The server's reply to the purchase is mapped to a Status for the caller.
        return client.runPost<GooglePaymentRequest, GooglePaymentResponse>(
            "/v2/googlepay",
            request,
            signatureGenerator.header("googlepay")
        ).let(GooglePaymentResponse::map)
    }
}

/*
 * Part of the stand-in for the VPN provider's backend API (see BackendServer.kt): the devices,
 * their paid days and Google purchases, kept in memory behind one lock, and each endpoint's reply
 * computed from the request and that state.
 */
package ru.dallabex.stub.backend

import java.time.Clock
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.UUID
import kotlinx.serialization.json.*
import ru.dallabex.stub.backend.Catalog.tr

/** A JSON object from key/value pairs; values are text, numbers, booleans, lists or JSON. */
internal fun obj(vararg entries: Pair<String, Any>): JsonObject = buildJsonObject { entries.forEach { (key, value) -> put(key, json(value)) } }

private fun json(value: Any): JsonElement = when (value) {
    is JsonElement -> value
    is String -> JsonPrimitive(value); is Number -> JsonPrimitive(value); is Boolean -> JsonPrimitive(value)
    is List<*> -> buildJsonArray { value.forEach { add(json(it!!)) } }
    else -> throw IllegalArgumentException("No JSON form for $value")
}

internal class Device(val token: String) {
    /** The VLESS user id of this device, fixed at registration. */
    val userId: String = UUID.randomUUID().toString()
    var lang = ""; var country = ""; var pushToken = ""
    var paidUntil: LocalDate? = null
    var everPaid = false; var connected = false
}

internal class BackendState(private val clock: () -> Clock) {
    private val lock = Any()
    private val devices = HashMap<String, Device>()
    private val confirmedPurchases = HashSet<String>()
    private val redeemedPurchases = HashSet<String>()

    private fun today(): LocalDate = LocalDate.now(clock())

    private fun daysLeft(device: Device): Int =
        device.paidUntil?.let { ChronoUnit.DAYS.between(today(), it).coerceAtLeast(0).toInt() } ?: 0

    fun confirmPurchase(purchaseToken: String) {
        synchronized(lock) { confirmedPurchases += purchaseToken }
    }

    fun withDevice(token: String, reply: (Device) -> JsonObject): JsonObject = synchronized(lock) {
        reply(devices[token] ?: throw Refusal(401, "Unknown device"))
    }

    fun load(call: Call, token: String): JsonObject = synchronized(lock) {
        val device = devices.getOrPut(token) { Device(token) }
        device.lang = call.string("lang")
        device.country = call.string("country")
        device.pushToken = call.string("push_token")
        val lang = device.lang
        val days = daysLeft(device)
        val reply = obj(
            "button" to true,
            "button_text" to if (device.everPaid) tr(lang, "Renew subscription", "Продлить подписку")
            else tr(lang, "Get subscription", "Оформить подписку"),
            "days" to days,
            "payment_method" to if (device.country.equals("ru", ignoreCase = true)) "rucard" else "unknown",
            "status" to if (device.everPaid) "user" else "new",
        )
        if (days !in 1..3) return reply
        val text = tr(lang, "Your subscription ends in $days day${if (days == 1) "" else "s"}", "Подписка закончится через ${Catalog.ruDays(days)}")
        JsonObject(reply + ("alert" to obj("text" to text, "link" to "${call.base}/pay", "button_text" to tr(lang, "Renew", "Продлить"))))
    }

    fun connect(call: Call, device: Device): JsonObject {
        if (daysLeft(device) == 0) throw Refusal(403, "No paid days left")
        val routing = call.bool("routing")
        val server = Catalog.serverFor(device.token)
        device.connected = true
        val inbound = obj(
            "tag" to "socks", "port" to SOCKS_PORT, "protocol" to "socks", "listen" to LISTEN,
            "settings" to obj("auth" to "noauth", "udp" to true),
            "sniffing" to obj("enabled" to true, "destOverride" to listOf("http", "tls"), "routeOnly" to false),
        )
        val user = obj("id" to device.userId, "encryption" to "none", "flow" to "xtls-rprx-vision")
        val reality = obj(
            "serverName" to server.serverName, "publicKey" to server.publicKey, "shortId" to server.shortId,
            "spiderX" to "/", "fingerprint" to "chrome", "show" to false,
        )
        val outbound = obj(
            "tag" to "proxy", "protocol" to "vless",
            "settings" to obj("vnext" to listOf(obj("address" to server.host, "port" to 443, "users" to listOf(user)))),
            "streamSettings" to obj("network" to "tcp", "security" to "reality", "realitySettings" to reality),
        )
        val rules = listOfNotNull(
            obj("type" to "field", "domain" to Catalog.socialSites, "outboundTag" to "proxy").takeIf { routing },
            obj("type" to "field", "protocol" to listOf("bittorrent"), "outboundTag" to "direct"),
            obj("type" to "field", "network" to "tcp,udp", "outboundTag" to "direct").takeIf { routing },
        )
        val config = obj(
            "inbounds" to listOf(inbound),
            "outbounds" to listOf(outbound),
            "routing" to obj("domainStrategy" to "IPIfNonMatch", "domainMatcher" to "hybrid", "balancers" to emptyList<String>(), "rules" to rules),
        )
        return obj(
            "config" to config, "listen" to LISTEN, "port" to SOCKS_PORT, "protocol" to "socks",
            "misc" to Catalog.misc, "status" to "ok",
        )
    }

    fun disconnect(device: Device): JsonObject {
        device.connected = false
        return obj("status" to "ok")
    }

    fun menu(call: Call, device: Device): JsonObject {
        val lang = call.string("lang")
        fun button(title: String, value: String, url: String) = obj("title" to title, "value" to value, "url" to url, "copy_value" to url.isEmpty())
        val help = listOf(
            button(tr(lang, "Support chat", "Чат поддержки"), "", "${call.base}/support"),
            button(tr(lang, "FAQ", "Частые вопросы"), "", "${call.base}/faq"),
        )
        val about = listOf(
            button(tr(lang, "Copy device ID", "Скопировать ID устройства"), device.token, ""),
        )
        return obj(
            "button" to true,
            "menu" to listOf(
                obj("name" to tr(lang, "Help", "Помощь"), "buttons" to help),
                obj("name" to tr(lang, "About this device", "Об устройстве"), "buttons" to about),
            ),
        )
    }

    fun payment(call: Call): JsonObject = obj(
        "payment_link" to "${call.base}/pay",
        "offers" to Catalog.offers.map { Catalog.offerJson(it, call.string("lang")) },
        "payment_methods" to Catalog.paymentMethods,
    )

    fun promocode(call: Call, device: Device): JsonObject {
        val code = call.string("promocode")
        val promo = Catalog.promos.firstOrNull { it.code == code } ?: throw Refusal(404, "Promocode $code not found")
        if (promo.lastDay != null && today().isAfter(promo.lastDay)) throw Refusal(404, "Promocode $code has expired")
        val offers = Catalog.offers.map { Catalog.discountedOfferJson(it, device.lang, promo) }
        return obj("status" to "active", "category" to "discount", "offers" to offers)
    }

    /** Credits the offer named by google_token once Google (a test) confirmed subscription_id, once. */
    fun googlePay(call: Call, device: Device): JsonObject {
        val purchase = call.string("subscription_id")
        val offer = call.string("google_token").toLongOrNull()?.let { id -> Catalog.offers.firstOrNull { it.id == id } }
        val paid = offer != null && purchase in confirmedPurchases && purchase !in redeemedPurchases
        if (paid) {
            redeemedPurchases += purchase
            val from = device.paidUntil?.takeIf { it.isAfter(today()) } ?: today()
            device.paidUntil = from.plusDays(offer!!.days.toLong())
            device.everPaid = true
        }
        return obj("status" to if (paid) "success" else "fail")
    }

    private companion object {
        const val LISTEN = "127.0.0.1"
        const val SOCKS_PORT = 10808
    }
}

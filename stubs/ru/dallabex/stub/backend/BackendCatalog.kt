/*
 * Part of the stand-in for the VPN provider's backend API (see BackendServer.kt): its tables of
 * offers, promocodes, payment methods and VPN servers, and the localized texts (ru or English).
 */
package ru.dallabex.stub.backend

import java.security.MessageDigest
import java.time.LocalDate
import java.util.Base64
import kotlin.math.roundToInt
import kotlinx.serialization.json.JsonObject

internal class Offer(val id: Long, val months: Int, val days: Int, val rubles: Int, val en: String, val ru: String)

/** A discount code; [lastDay] is the last day it may be applied (null: no end). */
internal class Promo(val code: String, val percent: Int, val lastDay: LocalDate?)

/** A VLESS+reality exit; its reality public key and short id are derived from its host name. */
internal class VpnServer(val host: String, val serverName: String) {
    private val digest = MessageDigest.getInstance("SHA-256").digest("reality:$host".toByteArray())
    val publicKey: String = Base64.getUrlEncoder().withoutPadding().encodeToString(digest)
    val shortId: String = digest.take(4).joinToString("") { "%02x".format(it) }
}

internal object Catalog {
    val offers = listOf(
        Offer(1, 1, 30, 199, "1 month", "1 месяц"),
        Offer(3, 3, 90, 499, "3 months", "3 месяца"),
        Offer(12, 12, 365, 1690, "12 months", "12 месяцев"),
    )

    val promos = listOf(
        Promo("WELCOME20", 20, null),
        Promo("FRIEND50", 50, null),
        Promo("SUMMER2020", 30, LocalDate.of(2020, 8, 31)),
    )

    val paymentMethods = listOf(
        paymentMethod("robokassa", "Bank card", true, "webview"),
        paymentMethod("yookassa", "SBP", false, "browser"),
        paymentMethod("qr", "QR code", false, "qr"),
        paymentMethod("googlepay", "Google Play", true, "google"),
    )

    private fun paymentMethod(merchant: String, name: String, autoRenewal: Boolean, open: String) =
        obj("merchant" to merchant, "name" to name, "auto_renewal" to autoRenewal, "open" to open)

    val servers = listOf(VpnServer("nl1.connect.example", "www.example.com"), VpnServer("de1.connect.example", "www.example.org"))

    /** The tuning block of /v3/connect (tun2socks limits, in bytes and milliseconds). */
    val misc = obj(
        "task-stack-size" to 81920, "tcp-buffer-size" to 4096, "connect-timeout" to 5000,
        "read-write-timeout" to 60000, "limit-nofile" to 65535,
    )

    val socialSites = listOf("facebook", "instagram", "twitter", "telegram", "youtube", "tiktok").map { "geosite:$it" }

    fun serverFor(token: String) = servers[Math.floorMod(token.hashCode(), servers.size)]

    /** "ru", "ru-RU" or "ru_RU" is Russian; every other language gets English. */
    fun isRussian(lang: String) = lang.substringBefore('-').substringBefore('_').equals("ru", ignoreCase = true)

    fun tr(lang: String, en: String, ru: String) = if (isRussian(lang)) ru else en

    fun price(rubles: Int) = "$rubles ₽"

    /** Russian "день / дня / дней" for [n]. */
    fun ruDays(n: Int) = "$n " + if (n % 100 in 11..14) "дней" else when (n % 10) { 1 -> "день"; 2, 3, 4 -> "дня"; else -> "дней" }

    /** An offer as /v2/payment lists it: longer offers show the saving against monthly payments. */
    fun offerJson(offer: Offer, lang: String): JsonObject {
        val monthly = offers.first { it.months == 1 }.rubles * offer.months
        val saving = ((monthly - offer.rubles) * 100.0 / monthly).roundToInt()
        return offerJson(
            offer.id, tr(lang, offer.en, offer.ru), "", price(offer.rubles),
            if (saving > 0) price(monthly) else "", if (saving > 0) "-$saving%" else "",
        )
    }

    /** An offer at [promo]'s discount: the normal name and price become the old ones. */
    fun discountedOfferJson(offer: Offer, lang: String, promo: Promo): JsonObject {
        val name = tr(lang, offer.en, offer.ru)
        val discounted = (offer.rubles * (100 - promo.percent) / 100.0).roundToInt()
        return offerJson(offer.id, "$name (${promo.code})", name, price(discounted), price(offer.rubles), "-${promo.percent}%")
    }

    private fun offerJson(id: Long, name: String, oldName: String, price: String, oldPrice: String, label: String) =
        obj("offer_id" to id, "name" to name, "old_name" to oldName, "price" to price, "old_price" to oldPrice, "label" to label)
}

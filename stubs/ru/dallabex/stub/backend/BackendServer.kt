/*
 * Stand-in for the VPN provider's backend HTTP API (the server the app posts JSON to:
 * /v2/load, /v3/connect, /v2/disconnect, /v2/menu, /v2/payment, /v2/promocode, /v2/googlepay).
 * Runs on the JDK's HttpServer on 127.0.0.1, checks each call's Signature JWT, and answers from its
 * own in-memory state (BackendState.kt) and tables (BackendCatalog.kt).
 */
package ru.dallabex.stub.backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.net.*
import java.security.MessageDigest
import java.time.Clock
import java.util.Base64
import java.util.concurrent.*
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.math.abs
import kotlinx.serialization.json.*
import ru.dallabex.connect.core.data.SignatureGenerator

/** A refusal: answered as HTTP [code] with `{"statusCode": code, "message": message}`. */
internal class Refusal(val code: Int, override val message: String) : Exception(message)

/** One call's body, whose keys were checked against the endpoint's list. */
internal class Call(val base: String, private val body: JsonObject) {
    fun string(key: String): String = (body.getValue(key) as JsonPrimitive).content
    fun bool(key: String): Boolean = (body.getValue(key) as JsonPrimitive).booleanOrNull!!
}

class BackendServer(
    private val signatureKey: String = System.getProperty(SignatureGenerator.KEY_SETTING, SignatureGenerator.DEFAULT_KEY),
) : Closeable {
    /** The server's calendar: paid days, alerts and promocode expiry are measured by it. */
    @Volatile var clock: Clock = Clock.systemUTC()

    /** Signatures are made by the app from the real time, so their age is checked against it. */
    private val signatureClock: Clock = Clock.systemUTC()
    private val state = BackendState { clock }
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null
    @Volatile private var baseUrl = ""

    @Synchronized
    fun start(): String {
        check(server == null) { "BackendServer already started" }
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        val pool = Executors.newFixedThreadPool(4) { r -> Thread(r, "backend-stub").apply { isDaemon = true } }
        http.executor = pool
        http.createContext("/", ::handle)
        http.start()
        server = http.also { executor = pool }
        baseUrl = "http://127.0.0.1:${http.address.port}"
        return baseUrl
    }

    /** A test's own call: Google confirmed [purchaseToken]; one /v2/googlepay may now redeem it. */
    fun confirmPurchase(purchaseToken: String) = state.confirmPurchase(purchaseToken)

    @Synchronized
    override fun close() {
        server?.stop(0).also { server = null }
        executor?.shutdownNow().also { executor = null }
    }

    private fun handle(exchange: HttpExchange) {
        try {
            val (code, reply) = try {
                200 to dispatch(exchange)
            } catch (r: Refusal) {
                r.code to obj("statusCode" to r.code, "message" to r.message)
            } catch (e: Exception) {
                500 to obj("statusCode" to 500, "message" to "Server error: $e")
            }
            val bytes = reply.toString().toByteArray(Charsets.UTF_8)
            exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        } finally {
            exchange.close()
        }
    }

    private fun dispatch(exchange: HttpExchange): JsonObject {
        val endpoint = ENDPOINTS[exchange.requestURI.path] ?: throw Refusal(404, "No such endpoint: ${exchange.requestURI.path}")
        if (exchange.requestMethod != "POST") throw Refusal(405, "Use POST for ${exchange.requestURI.path}")
        verifySignature(exchange.requestHeaders.getFirst("Signature"), endpoint.action)
        val contentType = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
        if (!contentType.startsWith("application/json")) throw Refusal(415, "Content-Type must be application/json")
        val call = Call(baseUrl, parseBody(exchange.requestBody.readBytes(), endpoint.keys))
        val token = call.string("token")
        if (token.isEmpty()) throw Refusal(401, "Empty device token")
        return if (endpoint.action == "load") state.load(call, token)
        else state.withDevice(token) { device -> endpoint.reply(state, call, device) }
    }

    private fun parseBody(bytes: ByteArray, keys: Map<String, Boolean>): JsonObject {
        val body = try {
            Json.parseToJsonElement(bytes.toString(Charsets.UTF_8)) as? JsonObject
        } catch (e: IllegalArgumentException) {
            throw Refusal(400, "Body is not JSON")
        } ?: throw Refusal(400, "Body must be a JSON object")
        (body.keys - keys.keys).firstOrNull()?.let { throw Refusal(400, "Unexpected key '$it'") }
        for ((key, isString) in keys) {
            val value = body[key] as? JsonPrimitive ?: throw Refusal(400, "Missing key '$key'")
            if (value.isString != isString || !isString && value.booleanOrNull == null) {
                throw Refusal(400, "Key '$key' must be a ${if (isString) "string" else "boolean"}")
            }
        }
        return body
    }

    private fun verifySignature(signature: String?, action: String) {
        signature ?: throw Refusal(401, "Missing Signature header")
        val parts = signature.split('.')
        if (parts.size != 3 || parts.any { it.isEmpty() || '=' in it }) throw Refusal(401, "Malformed Signature")
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(signatureKey.toByteArray(), "HmacSHA256")) }
        val expected = mac.doFinal("${parts[0]}.${parts[1]}".toByteArray())
        try {
            if (!MessageDigest.isEqual(expected, decode(parts[2]))) throw Refusal(401, "Bad signature")
            val header = Json.parseToJsonElement(decode(parts[0]).toString(Charsets.UTF_8)) as JsonObject
            if ((header["alg"] as? JsonPrimitive)?.content != "HS256") throw Refusal(401, "Signature alg must be HS256")
            val payload = Json.parseToJsonElement(decode(parts[1]).toString(Charsets.UTF_8)) as JsonObject
            val signedAction = (payload["action"] as? JsonPrimitive)?.takeIf { it.isString }?.content
            if (signedAction != action) throw Refusal(401, "Signature is for action '$signedAction', not '$action'")
            val iat = (payload["iat"] as? JsonPrimitive)?.takeIf { !it.isString }?.longOrNull
                ?: throw Refusal(401, "Signature has no iat")
            if (abs(signatureClock.instant().epochSecond - iat) > MAX_SKEW_SECONDS) throw Refusal(401, "Signature expired")
        } catch (e: Refusal) {
            throw e
        } catch (e: Exception) {
            throw Refusal(401, "Malformed Signature")
        }
    }

    private fun decode(part: String): ByteArray = Base64.getUrlDecoder().decode(part)

    private class Endpoint(val action: String, keys: String, val reply: BackendState.(Call, Device) -> JsonObject) {
        /** Each key and whether it is a string (else a boolean), from "key,key:boolean,...". */
        val keys: Map<String, Boolean> = keys.split(',').associate { it.substringBefore(':') to !it.endsWith(":boolean") }
    }

    private companion object {
        const val MAX_SKEW_SECONDS = 5 * 60L

        val ENDPOINTS = mapOf(
            "/v2/load" to Endpoint("load", "token,lang,country,os,version,push_token") { _, _ -> error("load needs no device") },
            "/v3/connect" to Endpoint("connect", "token,version,routing:boolean") { c, d -> connect(c, d) },
            "/v2/disconnect" to Endpoint("disconnect", "token,version") { _, d -> disconnect(d) },
            "/v2/menu" to Endpoint("menu", "token,lang,version") { c, d -> menu(c, d) },
            "/v2/payment" to Endpoint("payment", "token,lang,version") { c, _ -> payment(c) },
            "/v2/promocode" to Endpoint("promocode", "promocode,token") { c, d -> promocode(c, d) },
            "/v2/googlepay" to Endpoint("googlepay", "token,subscription_id,google_token") { c, d -> googlePay(c, d) },
        )
    }
}

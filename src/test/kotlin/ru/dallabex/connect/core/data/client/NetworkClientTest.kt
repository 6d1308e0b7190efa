/*
 * Runs ktor clients against LocalServer, a JDK HttpServer on a free loopback port. LocalServer
 * records each request's headers and body and answers from a fixed list of replies in order. The
 * tests check three things: the NeedRetry plugin retries at most once when a condition matches;
 * JwtNetworkClientFactory.create applies an adjust block only to the client it builds; runPost
 * sends JSON with the given headers and turns an error answer into ErrorResponseException.
 */
package ru.dallabex.connect.core.data.client

import android.app.Application
import com.sun.net.httpserver.HttpServer
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.features.defaultRequest
import io.ktor.client.features.logging.EMPTY
import io.ktor.client.features.logging.Logger
import io.ktor.client.request.header
import io.ktor.client.request.post
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.dallabex.connect.features.feature_toggle.FeatureToggleImpl

/** A server on 127.0.0.1 answering the n-th request with replies[n] (the last one repeats). */
class LocalServer(private vararg val replies: Pair<Int, String>) : AutoCloseable {
    /**
     * Header names are lowercased on capture, so lookups such as "x-adjusted" do not depend on how
     * HttpServer capitalises them.
     */
    class Seen(val headers: Map<String, List<String>>, val body: String)

    /**
     * The handler runs on the server's thread while the test reads the list, so a copy-on-write
     * list is used.
     */
    val seen = CopyOnWriteArrayList<Seen>()
    /**
     * Port 0 lets the system pick a free port, and url reads the chosen one back.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            seen += Seen(ex.requestHeaders.mapKeys { it.key.lowercase() }, ex.requestBody.readBytes().decodeToString())
            // seen already includes this request, so the first request gets replies[0]. The minOf
            // makes the last reply repeat: with two replies, a third request gets index min(3, 2)
            // - 1 = 1.
            val (code, body) = replies[minOf(seen.size, replies.size) - 1]
            ex.responseHeaders.add("Content-Type", "application/json")
            val bytes = body.toByteArray()
            // The exact length is sent before the body, and closing the stream completes the
            // exchange.
            ex.sendResponseHeaders(code, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        start()
    }
    val url = "http://127.0.0.1:${server.address.port}"

    override fun close() = server.stop(0)
}

/** Robolectric: coroutines must find the sandbox's android.os.Build, not poison the JVM's one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkClientTest {

    /**
     * Clients built here log nothing and use a real FeatureToggleImpl.
     */
    private fun factory(url: String) = JwtNetworkClientFactory(OkHttp.create(), url, Logger.EMPTY, FeatureToggleImpl())

    @Test
    fun needRetryResendsOnceWhenAHandlerAsksInOrder() = runBlocking {
        LocalServer(500 to "first", 200 to "second").use { server ->
            val calls = mutableListOf<String>()
            val client = HttpClient(OkHttp) {
                expectSuccess = false
                install(NeedRetry) {
                    retryCondition { _, r -> calls += "a${r.status.value}"; false }
                    retryCondition { _, r -> calls += "b${r.status.value}"; r.status.value == 500 }
                    retryCondition { _, r -> calls += "c${r.status.value}"; false }
                }
            }
            assertEquals("second", client.post<String>(server.url + "/x") { body = "payload" })
            assertEquals(listOf("a500", "b500"), calls)
            assertEquals(listOf("payload", "payload"), server.seen.map { it.body })
        }
        LocalServer(500 to "down").use { server ->
            val client = HttpClient(OkHttp) { expectSuccess = false; install(NeedRetry) { retryCondition { _, r -> r.status.value == 500 } } }
            assertEquals("down", withTimeout(10_000) { client.post<String>(server.url + "/x") { body = "payload" } })
            assertEquals(2, server.seen.size)
        }
        LocalServer(500 to "first", 200 to "second").use { server ->
            val client = HttpClient(OkHttp) { expectSuccess = false; install(NeedRetry) }
            assertEquals("first", client.post<String>(server.url + "/x") { body = "payload" })
            assertEquals(1, server.seen.size)
        }
    }

    @Test
    fun factoryAppliesAdjustBlockOnce() = runBlocking {
        LocalServer(200 to "{}").use { server ->
            var applied = 0
            val client = factory(server.url).create {
                applied++
                it.defaultRequest { header("X-Adjusted", "yes") }
            }
            client.runPost<JsonObject, JsonObject>("/a", buildJsonObject {})
            factory(server.url).create().runPost<JsonObject, Unit>("/b", buildJsonObject {})
            assertEquals(1, applied)
            assertEquals(listOf(listOf("yes"), null), server.seen.map { it.headers["x-adjusted"] })
        }
    }

    @Test
    fun runPostSendsJsonAndHeadersAndThrowsBackendError() = runBlocking {
        LocalServer(200 to """{"days":3}""", 403 to """{"statusCode":403,"message":"Device blocked"}""").use { server ->
            val client = factory(server.url).create()
            val body = buildJsonObject { put("token", "t") }
            val answer = client.runPost<JsonObject, JsonObject>("/v2/load", body, mapOf("Signature" to "jwt"))
            assertEquals(3, answer["days"]!!.jsonPrimitive.int)
            val error = assertThrows(ErrorResponseException::class.java) {
                runBlocking { client.runPost<JsonObject, JsonObject>("/v2/load", body) }
            }
            assertEquals("Device blocked", error.message)
            assertEquals(403, error.errorResponse.code)
            val first = server.seen.first()
            assertEquals("""{"token":"t"}""", first.body)
            assertEquals(listOf("jwt"), first.headers["signature"])
            assertEquals("application/json", first.headers["content-type"]!!.single().substringBefore(';'))
        }
    }
}

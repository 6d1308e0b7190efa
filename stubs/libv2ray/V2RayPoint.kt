/*
 * Stand-in for the VPN core's `libv2ray.V2RayPoint` (the native Xray/V2Ray binding the app's VPN
 * service drives). runLoop() checks the JSON config the way the core would refuse it (not JSON, no
 * outbound, no protocol, rules naming unknown outbound tags or geosite categories that
 * `<assetPath>/geosite.dat` lacks) and then reports running until stopLoop(); it moves no traffic.
 * geosite.dat here is plain text: one category a line, `<category> <domain> <domain> ...`.
 */
package libv2ray

import java.io.File
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class V2RayPoint(private val assetPath: String) {

    @Volatile
    var configureFileContent: String = ""

    @Volatile
    private var running = false

    val isRunning: Boolean
        get() = running

    /** Checks [configureFileContent] and starts; throws IllegalArgumentException for a config the core refuses. */
    fun runLoop() {
        val root: JsonElement = try {
            Json.parseToJsonElement(configureFileContent)
        } catch (e: IllegalArgumentException) {
            fail("config is not JSON (${e.message?.lineSequence()?.firstOrNull()})")
        }
        check(root as? JsonObject ?: fail("config must be a JSON object"))
        running = true
    }

    fun stopLoop() {
        running = false
    }

    private fun check(config: JsonObject) {
        val outbounds = (config["outbounds"] as? JsonArray)?.map { it as? JsonObject ?: fail("an outbound is not an object") }
        if (outbounds.isNullOrEmpty()) fail("config has no outbound")
        if (outbounds.none { it.text("protocol")?.isNotEmpty() == true }) fail("no outbound has a protocol")
        val tags = outbounds.mapNotNull { it.text("tag") }.toSet()

        val routing = config["routing"] ?: return
        if (routing !is JsonObject) fail("routing must be an object")
        val rules = routing["rules"] ?: return
        if (rules !is JsonArray) fail("routing.rules must be an array")
        val categories = mutableSetOf<String>()
        rules.forEachIndexed { i, element ->
            val rule = element as? JsonObject ?: fail("routing rule $i is not an object")
            rule["outboundTag"]?.let { tag ->
                val name = (tag as? JsonPrimitive)?.takeIf { it.isString }?.content ?: fail("routing rule $i: outboundTag must be a string")
                if (name !in tags) fail("routing rule $i names outbound '$name', but the outbounds are tagged $tags")
            }
            (rule["domain"] as? JsonArray)?.forEach { domain ->
                val text = (domain as? JsonPrimitive)?.content.orEmpty()
                if (text.startsWith("geosite:")) categories += text.removePrefix("geosite:").substringBefore('@').lowercase()
            }
        }
        if (categories.isNotEmpty()) {
            val missing = categories - geositeCategories()
            if (missing.isNotEmpty()) fail("geosite.dat in $assetPath has no categories $missing")
        }
    }

    private fun geositeCategories(): Set<String> {
        val file = File(assetPath, "geosite.dat")
        if (!file.isFile) fail("routing names geosite categories but ${file.path} is missing")
        return file.readLines().map { it.trim() }
            .filter { it.isNotEmpty() && !it.startsWith("#") }
            .map { it.substringBefore(' ').substringBefore('\t').lowercase() }
            .toSet()
    }

    private fun JsonObject.text(key: String): String? = (this[key] as? JsonPrimitive)?.takeIf { it.isString }?.content

    private fun fail(message: String): Nothing = throw IllegalArgumentException("V2Ray config rejected: $message")
}

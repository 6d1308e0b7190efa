package ru.dallabex.connect.core.data

import android.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Signs each backend call: the "Signature" header is a JWT (HS256) that names the action and the
 * time it was made, keyed by the [KEY_SETTING] setting.
 */
class SignatureGenerator {

    fun header(action: String): Map<String, String> = mapOf("Signature" to jwt(action))

    private fun jwt(action: String): String {
        val payload = """{"action":"$action","iat":${System.currentTimeMillis() / 1000}}"""
        val unsigned = encode(HEADER.toByteArray()) + "." + encode(payload.toByteArray())
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(System.getProperty(KEY_SETTING, DEFAULT_KEY).toByteArray(), "HmacSHA256"))
        return unsigned + "." + encode(mac.doFinal(unsigned.toByteArray()))
    }

    private fun encode(bytes: ByteArray) =
        Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)

    companion object {
        const val KEY_SETTING = "connect.signatureKey"
        const val DEFAULT_KEY = "connect-signature-key"
        private const val HEADER = """{"alg":"HS256","typ":"JWT"}"""
    }
}

package ru.dallabex.connect.dto

/**
 * Outbound protocols the app can hand to the VPN core, by the protocol name the backend sends.
 */
enum class EConfigType(val protocolName: String) {
    VLESS("vless");

    companion object {
        fun fromName(name: String): EConfigType? = values().firstOrNull { it.protocolName == name }
    }
}

package ru.dallabex.connect.util

import com.tencent.mmkv.MMKV
import java.util.Date
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import ru.dallabex.connect.core.data.util.NetworkMapperUtil
import ru.dallabex.connect.dto.ServerConfig

/**
 * What the VPN service and the screens share about the connection: whether it runs, since
 * when, and the server configs by guid.
 */
object MmkvManager {
    private const val ID_MAIN = "MAIN"
    private const val ID_SERVER_CONFIG = "SERVER_CONFIG"
    private const val KEY_RUNNING = "KEY_RUNNING"
    private const val KEY_RUNNING_START = "KEY_RUNNING_START"
    private const val KEY_SELECTED_SERVER = "KEY_SELECTED_SERVER"

    private val mainStorage get() = MMKV.mmkvWithID(ID_MAIN, MMKV.MULTI_PROCESS_MODE)
    private val serverStorage get() = MMKV.mmkvWithID(ID_SERVER_CONFIG, MMKV.MULTI_PROCESS_MODE)

    fun encodeRunning(running: Boolean) = mainStorage.encode(KEY_RUNNING, running)

    fun decodeRunning(): Boolean = mainStorage.decodeBool(KEY_RUNNING, false)

    fun encodeRunningStart(start: Date) =
        mainStorage.encode(KEY_RUNNING_START, NetworkMapperUtil.formatLocalDateTime(start))

    fun decodeRunningStart(): String? = mainStorage.decodeString(KEY_RUNNING_START)

    fun clearRunningStart() = mainStorage.removeValueForKey(KEY_RUNNING_START)

    /**
     * Stores the config under [guid] and makes it the one the VPN service connects through.
     */
    fun encodeServerConfig(guid: String, config: ServerConfig) {
        serverStorage.encode(guid, Json.encodeToString(config))
        mainStorage.encode(KEY_SELECTED_SERVER, guid)
    }

    fun decodeServerConfig(guid: String): ServerConfig? =
        serverStorage.decodeString(guid)?.let { Json.decodeFromString(ServerConfig.serializer(), it) }

    fun decodeSelectedServerConfig(): ServerConfig? = mainStorage.decodeString(KEY_SELECTED_SERVER)?.let(::decodeServerConfig)
}

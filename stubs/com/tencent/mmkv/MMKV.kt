/*
 * Stand-in for Tencent's key-value store `com.tencent.mmkv.MMKV` (the real one loads Android-only
 * native code): each mmapID is one SharedPreferences file, written synchronously with commit() so
 * a read right after a write sees it.
 */
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences
import java.io.File

class MMKV private constructor(private val prefs: SharedPreferences) {

    /** Stores [value] under [key]; a null value removes the key. */
    fun encode(key: String, value: String?): Boolean =
        if (value == null) prefs.edit().remove(key).commit() else prefs.edit().putString(key, value).commit()

    fun encode(key: String, value: Boolean): Boolean = prefs.edit().putBoolean(key, value).commit()

    /** The String under [key]; null when absent or stored as another type. */
    fun decodeString(key: String): String? = prefs.all[key] as? String

    /** The Boolean under [key]; [defaultValue] when absent or stored as another type. */
    @JvmOverloads
    fun decodeBool(key: String, defaultValue: Boolean = false): Boolean = prefs.all[key] as? Boolean ?: defaultValue

    fun removeValueForKey(key: String) {
        prefs.edit().remove(key).commit()
    }

    companion object {
        const val SINGLE_PROCESS_MODE = 1
        const val MULTI_PROCESS_MODE = 2

        @Volatile
        private var appContext: Context? = null

        /** Keeps the application context; returns the root folder of the stores. */
        @JvmStatic
        fun initialize(context: Context): String {
            val app = context.applicationContext ?: context
            appContext = app
            return File(app.filesDir, "mmkv").apply { mkdirs() }.absolutePath
        }

        @JvmStatic
        @JvmOverloads
        fun mmkvWithID(mmapID: String, mode: Int = SINGLE_PROCESS_MODE): MMKV {
            require(mode == SINGLE_PROCESS_MODE || mode == MULTI_PROCESS_MODE) { "Unknown MMKV mode $mode" }
            val context = checkNotNull(appContext) { "Call MMKV.initialize(context) before MMKV.mmkvWithID" }
            return MMKV(context.getSharedPreferences("mmkv_$mmapID", Context.MODE_PRIVATE))
        }
    }
}

package ru.dallabex.connect.core.data.prefs

/**
 * A named store of values by key; a null value removes the key.
 */
interface KeyValueStorage {
    fun getString(key: String): String?
    fun setString(key: String, value: String?)
    fun getStringSet(key: String): Set<String>?
    fun setStringSet(key: String, value: Set<String>?)
    fun getBoolean(key: String): Boolean?
    fun setBoolean(key: String, value: Boolean?)

    interface Factory {
        fun create(name: String): KeyValueStorage
    }
}

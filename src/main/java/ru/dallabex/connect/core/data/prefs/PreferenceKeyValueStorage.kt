/*
 * Backs KeyValueStorage with SharedPreferences: reads go straight to the preferences, while each
 * write opens an editor, runs the change on it and commits with apply, which writes to disk
 * asynchronously. SimpleFactory opens one private preferences file per store name.
 */
package ru.dallabex.connect.core.data.prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * [KeyValueStorage] on one SharedPreferences file.
 */
class PreferenceKeyValueStorage(private val preferences: SharedPreferences) : KeyValueStorage {

    override fun getString(key: String): String? = preferences.getString(key, null)

    override fun setString(key: String, value: String?) = edit { putString(key, value) }

    override fun getStringSet(key: String): Set<String>? = preferences.getStringSet(key, null)

    override fun setStringSet(key: String, value: Set<String>?) = edit { putStringSet(key, value) }

    /**
     * contains() is checked first because getBoolean needs a default, so an unset key would
     * otherwise read as false instead of null.
     */
    override fun getBoolean(key: String): Boolean? =
        if (preferences.contains(key)) preferences.getBoolean(key, false) else null

    override fun setBoolean(key: String, value: Boolean?) =
        edit { if (value == null) remove(key) else putBoolean(key, value) }

    private fun edit(block: SharedPreferences.Editor.() -> Unit) {
        preferences.edit().apply(block).apply()
    }

    class SimpleFactory(private val context: Context) : KeyValueStorage.Factory {
        override fun create(name: String): KeyValueStorage =
            PreferenceKeyValueStorage(context.getSharedPreferences(name, Context.MODE_PRIVATE))
    }
}

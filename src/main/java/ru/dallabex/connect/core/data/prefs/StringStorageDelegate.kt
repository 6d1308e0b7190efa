/*
 * Exposes one storage key as a nullable string property; each get and set calls KeyValueStorage
 * directly under that key, with no local copy kept.
 */
package ru.dallabex.connect.core.data.prefs

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class StringStorageDelegate(
    private val storage: KeyValueStorage,
    private val key: String
) : ReadWriteProperty<Any?, String?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): String? {
        return storage.getString(key)
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
        // A null value is passed through as is, leaving its handling to KeyValueStorage.setString.
        storage.setString(key, value)
    }
}

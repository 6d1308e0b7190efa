/*
 * Exposes one storage key as a nullable string-set property; each read and write of the delegated
 * property goes straight to KeyValueStorage, with nothing cached here.
 */
package ru.dallabex.connect.core.data.prefs

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class StringSetStorageDelegate(
    private val storage: KeyValueStorage,
    private val key: String
) : ReadWriteProperty<Any?, Set<String>?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Set<String>? {
        return storage.getStringSet(key)
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Set<String>?) {
        // Null is forwarded unchanged, so what a null assignment does is decided by
        // KeyValueStorage.setStringSet.
        storage.setStringSet(key, value)
    }
}

package ru.dallabex.connect.core.data.prefs

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Same as the string delegate, for a nullable boolean; null means never set.
 */
class BooleanStorageDelegate(
    private val storage: KeyValueStorage,
    private val key: String
) : ReadWriteProperty<Any?, Boolean?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean? {
        return storage.getBoolean(key)
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean?) {
        storage.setBoolean(key, value)
    }
}

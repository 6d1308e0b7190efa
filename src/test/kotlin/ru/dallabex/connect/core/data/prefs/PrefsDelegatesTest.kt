/*
 * Checks that the storage delegates write under exactly the keys they were given. Two Holders
 * opened on the same preferences file see each other's writes, and the reader still sees new
 * values after its first read. Assigning null removes the entry, and an unset key reads as null.
 */
package ru.dallabex.connect.core.data.prefs

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import android.app.Application
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PrefsDelegatesTest {
    /**
     * Each property is bound to a fixed key in the storage it is given. The writer and reader use
     * separate storage objects over the same file.
     */
    private class Holder(storage: KeyValueStorage) {
        var text by StringStorageDelegate(storage, "k-text")
        var set by StringSetStorageDelegate(storage, "k-set")
        var flag by BooleanStorageDelegate(storage, "k-flag")
    }

    @Test
    fun delegatesPersistByFixedKeyAndNullRemoves() {
        val app = RuntimeEnvironment.getApplication()
        val writer = Holder(PreferenceKeyValueStorage.SimpleFactory(app).create("test.prefs"))
        val reader = Holder(PreferenceKeyValueStorage.SimpleFactory(app).create("test.prefs"))
        val prefs = app.getSharedPreferences("test.prefs", Context.MODE_PRIVATE)
        // An unset boolean reads as null, not false.
        assertNull(reader.flag)

        writer.text = "x"; writer.set = setOf("a", "b"); writer.flag = false
        assertEquals("x", reader.text)
        assertEquals(setOf("a", "b"), reader.set)
        assertEquals(false, reader.flag)
        // The underlying SharedPreferences holds exactly the three given keys, with no prefix
        // added.
        assertEquals(setOf("k-text", "k-set", "k-flag"), prefs.all.keys)

        writer.text = null; writer.set = null; writer.flag = null
        assertEquals(listOf(null, null, null), listOf(reader.text, reader.set, reader.flag))
        // Null removes each entry rather than storing a placeholder, so the file ends up empty.
        assertEquals(emptySet<String>(), prefs.all.keys)
    }
}

/*
 * Checks two coroutine helpers under Robolectric. The first test moves an Activable from active to
 * inactive and back while counting the source's subscribers. It expects activableFlow to collect
 * the source only while the activable is active and something collects the flow. The second test
 * expects each value set into a switchJob holder, null included, to cancel the job it replaces.
 */
package ru.dallabex.util.kotlin

import android.app.Application
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Robolectric: coroutines must find the sandbox's android.os.Build, not poison the JVM's one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ActivableTest {

    @Test
    fun valuesFlowOnlyWhileActiveAndSubscribed() = runBlocking {
        val source = MutableSharedFlow<Int>()
        val collectors = source.subscriptionCount
        // Waits up to two seconds for the subscriber count to reach n; a timeout fails the test.
        suspend fun collectorsBecome(n: Int) = withTimeout(2000) { collectors.first { it == n } }
        val activable = Activable()
        // A fresh Job, so cancelling this scope at the end leaves runBlocking's own coroutine
        // running.
        val scope = this + Job()
        val flow = activableFlow(source, activable, scope)

        activable.onActive()
        // Gives an eager collection time to start before the count is checked.
        delay(100)
        assertEquals("active but not subscribed", 0, collectors.value)

        val got = mutableListOf<Int>()
        val subscriber = launch { flow.toList(got) }
        collectorsBecome(1)
        source.emit(1)

        activable.onInactive()
        collectorsBecome(0)
        source.emit(2) // nobody collects it

        activable.onActive()
        collectorsBecome(1)
        source.emit(3)
        withTimeout(2000) { while (got.size < 2) delay(5) }
        // Only 1 and 3 arrive: 2 was emitted while nothing subscribed, so it was dropped.
        assertEquals(listOf(1, 3), got)
        assertEquals(1, collectors.value)

        subscriber.cancel()
        collectorsBecome(0)
        scope.cancel()
    }

    @Test
    fun switchJobCancelsThePreviousJob() {
        var holder: Job? by switchJob()
        val first = Job()
        val second = Job()
        holder = first
        holder = second
        assertTrue(first.isCancelled)
        assertFalse(second.isCancelled)
        // Null also cancels the held job.
        holder = null
        assertTrue(second.isCancelled)
    }
}

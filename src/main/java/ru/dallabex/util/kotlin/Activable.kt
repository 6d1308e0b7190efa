/*
 * Models an on/off state as a StateFlow toggled by onActive and onInactive; activableFlow combines
 * that state with whether its output has subscribers to decide when to relay upstream items.
 */
package ru.dallabex.util.kotlin

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

interface Activable {
    val activeFlow: StateFlow<Boolean>

    fun onActive()
    fun onInactive()
}

val Activable.active get() = activeFlow.value

fun Activable(): Activable = ActivableImpl()

// Collects the original flow only while the activable is active and the returned flow has subscribers.
fun <T> activableFlow(originalFlow: Flow<T>, activable: Activable, scope: CoroutineScope): Flow<T> {
    // No replay or buffer, so items emitted with no subscribers are dropped, and emit suspends
    // until subscribers take them.
    val returnedFlow = MutableSharedFlow<T>()

    var activeJob: Job? by switchJob()

    combine(
        activable.activeFlow,
        returnedFlow.subscriptionCount.map { it > 0 }.distinctUntilChanged()
    ) { active, observed -> active && observed }
        .onEach { active ->
            activeJob = if (active) {
                // Each true result launches a fresh collection in scope.
                originalFlow.onEach { returnedFlow.emit(it) }.launchIn(scope)
            } else {
                null
            }
        }.launchIn(scope)

    return returnedFlow
}

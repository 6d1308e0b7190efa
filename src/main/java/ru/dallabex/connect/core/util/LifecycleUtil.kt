/*
 * Lifecycle helpers: collecting a flow only while the owner is started, and running callbacks on
 * create, start and stop through an added observer.
 */
package ru.dallabex.connect.core.util

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Collects while [owner] is started; collection stops at onStop and starts again at onStart.
 */
fun <T> Flow<T>.collectWhenStarted(owner: LifecycleOwner, action: (T) -> Unit) {
    owner.lifecycleScope.launch {
        // repeatOnLifecycle cancels the block at each stop and runs it anew at each start, so
        // every start begins a fresh collect; it returns only when the owner is destroyed.
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            collect { action(it) }
        }
    }
}

fun Lifecycle.doOnCreate(action: () -> Unit) = addObserver(object : DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) = action()
})

fun Lifecycle.doOnStartStop(onStart: () -> Unit, onStop: () -> Unit) =
    addObserver(object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) = onStart()

        override fun onStop(owner: LifecycleOwner) = onStop()
    })

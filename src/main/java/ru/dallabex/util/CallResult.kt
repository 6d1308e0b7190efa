package ru.dallabex.util

import java.util.concurrent.CancellationException

/**
 * The outcome of a call that may fail: its data, or the error it failed with.
 */
sealed class CallResult<out T> {
    data class Success<out T>(val data: T) : CallResult<T>()
    data class Error(val error: Throwable) : CallResult<Nothing>()
}

fun <T> CallResult<T>.getOrDefault(default: T): T = if (this is CallResult.Success) data else default

fun <T> CallResult<T>.getOrNull(): T? = if (this is CallResult.Success) data else null

fun <T> CallResult<T>.getOrThrow(): T = when (this) {
    is CallResult.Success -> data
    is CallResult.Error -> throw error
}

/**
 * Runs [block] and wraps what it returns or throws; cancellation is passed through.
 */
inline fun <T> callForResult(block: () -> T): CallResult<T> =
    try {
        CallResult.Success(block())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        CallResult.Error(e)
    }

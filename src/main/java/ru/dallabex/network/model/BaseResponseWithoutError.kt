/*
 * Serializable envelope carrying only an optional data payload, which defaults to null when
 * absent.
 */
package ru.dallabex.network.model

import kotlinx.serialization.Serializable

@Serializable
open class BaseResponseWithoutError<out T>(
    val data: T? = null,
)

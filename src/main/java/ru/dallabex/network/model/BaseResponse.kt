/*
 * Serializable envelope pairing an optional error with an optional data payload; both default to
 * null when absent.
 */
package ru.dallabex.network.model

import kotlinx.serialization.Serializable

@Serializable
open class BaseResponse<out T>(
    val error: ErrorResponse? = null,
    val data: T? = null,
)

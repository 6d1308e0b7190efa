/*
 * Serializable error body: code is read from the statusCode key, and message may be absent and
 * defaults to null.
 */
package ru.dallabex.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ErrorResponse(
    @SerialName("statusCode")
    val code: Int,
    val message: String? = null,
)

/*
 * Serializable request body that pairs a promocode string with a token.
 */
package ru.dallabex.connect.features.subscription.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PromocodeRequest(
    val promocode: String,
    val token: String
)

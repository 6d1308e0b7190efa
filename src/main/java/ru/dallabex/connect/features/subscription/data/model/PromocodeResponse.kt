/*
 * Serializable promocode result with status and category strings and a list of OfferResponse
 * items.
 */
package ru.dallabex.connect.features.subscription.data.model

import kotlinx.serialization.Serializable

@Serializable
class PromocodeResponse(
    val status: String,
    val category: String,
    val offers: List<OfferResponse>
)

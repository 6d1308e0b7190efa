/*
 * A serializable offer where the snake_case keys map through SerialName, and no property has a
 * default, so decoding fails if any key is missing.
 */
package ru.dallabex.connect.features.subscription.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OfferResponse(
    @SerialName("offer_id")
    val offerId: Long,
    val name: String,
    @SerialName("old_name")
    val oldName: String,
    val price: String,
    @SerialName("old_price")
    val oldPrice: String,
    val label: String,
)

/*
 * Serializable subscription payload holding a payment string, offers and payment methods.
 */
package ru.dallabex.connect.features.subscription.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionResponse(
    @SerialName("payment_link")
    val payment: String,
    val offers: List<OfferResponse>,
    @SerialName("payment_methods")
    val paymentMethods: List<PaymentMethodResponse>
)

/*
 * A serializable payment method where auto_renewal maps to autoRenewal, and with no defaults each
 * of the four keys must be present.
 */
package ru.dallabex.connect.features.subscription.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PaymentMethodResponse(
    val merchant: String,
    val name: String,
    @SerialName("auto_renewal")
    val autoRenewal: Boolean,
    val open: String,
)

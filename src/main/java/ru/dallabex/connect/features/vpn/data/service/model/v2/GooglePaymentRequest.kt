/*
 * Three-string serializable payload; subscriptionId and googleToken serialize as subscription_id
 * and google_token, while token keeps its name.
 */
package ru.dallabex.connect.features.vpn.data.service.model.v2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class GooglePaymentRequest(
    val token: String,
    @SerialName("subscription_id") val subscriptionId: String,
    @SerialName("google_token") val googleToken: String
)

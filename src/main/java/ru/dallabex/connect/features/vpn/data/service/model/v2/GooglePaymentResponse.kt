/*
 * Carries one required status string; kotlinx.serialization fails to decode it when the field is
 * missing.
 */
package ru.dallabex.connect.features.vpn.data.service.model.v2

import kotlinx.serialization.Serializable

@Serializable
class GooglePaymentResponse(
    val status: String,
)

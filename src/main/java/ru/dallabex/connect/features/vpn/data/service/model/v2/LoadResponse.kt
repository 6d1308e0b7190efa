/*
 * Serializable payload in which the button_text and payment_method keys map to camelCase
 * properties.
 */
package ru.dallabex.connect.features.vpn.data.service.model.v2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class LoadResponse(
    val button: Boolean,
    @SerialName("button_text")
    val buttonText: String,
    val days: Int,
    @SerialName("payment_method")
    val paymentMethod: String,
    val status: String
) {
    /**
     * Declared in the body with a default, so a missing alert key decodes as null.
     */
    var alert: AlertResponse? = null
}

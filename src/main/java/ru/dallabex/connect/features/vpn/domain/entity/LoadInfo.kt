/*
 * Bundles a button's enabled flag and text with a day count, payment method, user status and an
 * optional Alert that may be null.
 */
package ru.dallabex.connect.features.vpn.domain.entity

import ru.dallabex.connect.vpn_impl.domain.entity.PaymentMethod
import ru.dallabex.connect.vpn_impl.domain.entity.UserStatus

data class LoadInfo (
    val buttonEnabled: Boolean,
    val buttonText: String,
    val days: Int,
    val paymentMethod: PaymentMethod,
    val status: UserStatus,
    val alert: Alert?
)

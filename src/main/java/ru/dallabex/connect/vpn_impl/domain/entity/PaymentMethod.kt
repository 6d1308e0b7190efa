/*
 * Pairs each payment method with the lowercase string kept in method.
 */
package ru.dallabex.connect.vpn_impl.domain.entity

enum class PaymentMethod(val method: String) {
    RuCard(method = "rucard"),
    Unknown(method = "unknown")
}

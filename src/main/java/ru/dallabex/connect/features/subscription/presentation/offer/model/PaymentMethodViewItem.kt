/*
 * Display model for one payment method; isChecked is mutable and declared in the body, outside
 * equals, hashCode and copy.
 */
package ru.dallabex.connect.features.subscription.presentation.offer.model

import ru.dallabex.connect.core.util.PrintableText

data class PaymentMethodViewItem(
    val merchant: String,
    val name: PrintableText,
    val autoRenewal: Boolean,
    val open: String
) {
    var isChecked = false
}

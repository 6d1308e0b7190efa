/*
 * Groups the payment link with the offer and payment method view items.
 */
package ru.dallabex.connect.features.subscription.presentation.offer.model

data class SubscriptionViewItem(
    val paymentLink: String,
    val offers: List<OfferViewItem>,
    val paymentMethods: List<PaymentMethodViewItem>
)

package ru.dallabex.connect.features.subscription.domain.entity

/**
 * The payment status is a raw string; offers and payment methods are separate lists.
 */
data class Subscription(

    /**
     * Current payment status.
     */
    val payment: String,

    /**
     * Subscription offers list.
     */
    val offers: List<Offer>,

    /**
     * Payment methods.
     */
    val paymentMethods: List<PaymentMethod>,
)

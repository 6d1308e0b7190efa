package ru.dallabex.connect.features.subscription.domain.entity

/**
 * Each method belongs to one merchant; open holds the link as a plain string.
 */
data class PaymentMethod(
    /**
     * Merchant to which this payment method belongs.
     */
    val merchant: String,

    /**
     * Payment method name.
     */
    val name: String,

    /**
     * Auto renewal is available flag.
     */
    val autoRenewal: Boolean,

    /**
     * Link to the web page with payment credentials.
     */
    val open: String,
)

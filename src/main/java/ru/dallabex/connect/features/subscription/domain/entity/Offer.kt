package ru.dallabex.connect.features.subscription.domain.entity

/**
 * Prices and labels are display strings, so currency and formatting travel as given.
 */
data class Offer(
    /**
     * Unique offer ID.
     */
    val offerId: Long,

    /**
     * Offer title.
     */
    val name: String,

    /**
     * Old offer title.
     */
    val oldName: String,

    /**
     * Offer price.
     */
    val price: String,

    /**
     * Offer price without discount.
     */
    val oldPrice: String,

    /**
     * Offer label.
     */
    val label: String,
)

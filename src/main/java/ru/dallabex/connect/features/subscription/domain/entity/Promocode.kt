/*
 * Pairs a status and category string with a list of offers.
 */
package ru.dallabex.connect.features.subscription.domain.entity

data class Promocode(

    val status: String,
    val category: String,
    val offers: List<Offer>,
)

/*
 * Immutable screen state: the view item and the activated promocode are both nullable, and
 * promocodeActive is a separate flag.
 */
package ru.dallabex.connect.features.subscription.presentation.offer

import ru.dallabex.connect.features.subscription.presentation.offer.model.SubscriptionViewItem

data class SubscriptionState(
    val subscriptionViewItem: SubscriptionViewItem?,
    val promocodeActive: Boolean,
    val activatedPromocode: String?,
)

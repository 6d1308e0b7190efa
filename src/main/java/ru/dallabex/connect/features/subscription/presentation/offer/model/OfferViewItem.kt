/*
 * Display model for one offer; isChecked is declared in the body, so equals, hashCode and copy
 * ignore it.
 */
package ru.dallabex.connect.features.subscription.presentation.offer.model

import ru.dallabex.connect.core.util.PrintableText

data class OfferViewItem(
    val offerId: Long,
    val name: PrintableText,
    val oldName: PrintableText,
    val price: PrintableText,
    val oldPrice: PrintableText,
    val label: PrintableText
) {
    var isChecked = false
}

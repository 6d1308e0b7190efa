/*
 * Builds offer-screen view items from subscription entities and sets the starting selection
 * through each item's mutable isChecked flag. map picks the first offer and the last payment
 * method; mapForTV reuses map, keeps only the googlepay methods, appends a QR entry and picks the
 * first method.
 */
package ru.dallabex.connect.features.subscription.presentation.offer.mapper

import ru.dallabex.connect.R
import ru.dallabex.connect.core.util.PrintableText
import ru.dallabex.connect.features.subscription.domain.entity.Offer
import ru.dallabex.connect.features.subscription.domain.entity.Subscription
import ru.dallabex.connect.features.subscription.presentation.offer.model.OfferViewItem
import ru.dallabex.connect.features.subscription.presentation.offer.model.PaymentMethodViewItem
import ru.dallabex.connect.features.subscription.presentation.offer.model.SubscriptionViewItem

fun Subscription.map(): SubscriptionViewItem {
    return SubscriptionViewItem(
        paymentLink = payment,
        offers = offers.map { it.map() },
        paymentMethods = paymentMethods.map {
            PaymentMethodViewItem(
                merchant = it.merchant,
                name = PrintableText.Raw(it.name),
                autoRenewal = it.autoRenewal,
                open = it.open
            )
        }
    ).also {
        // Empty lists leave nothing checked.
        it.offers.firstOrNull()?.isChecked = true
        it.paymentMethods.lastOrNull()?.isChecked = true
    }
}

fun Subscription.mapForTV(): SubscriptionViewItem {
    return map().let {
        it.copy(
            paymentMethods = (it.paymentMethods.filter { it.merchant == "googlepay" } +
                PaymentMethodViewItem(
                merchant = "qr",
                name = PrintableText.StringResource(R.string.payment_with_qr_code),
                autoRenewal = false,
                open = "qr")
            )
        )
    }.also {
        it.offers.firstOrNull()?.isChecked = true
        // Clears the check that map() put on the last method, so only index 0 stays checked: the
        // first googlepay method, or the QR entry if there is none.
        it.paymentMethods.forEachIndexed { index, method -> method.isChecked = index == 0 }
    }
}

fun Offer.map(): OfferViewItem {
    return OfferViewItem(
        offerId = offerId,
        name = PrintableText.Raw(name),
        oldName = PrintableText.Raw(oldName),
        price = PrintableText.Raw(price),
        oldPrice = PrintableText.Raw(oldPrice),
        label = PrintableText.Raw(label)
    )
}

/**
 * Checks the item at the index that was last checked in oldList, e.g. old index 2 checks new index
 * 2. A null oldList or one with no check falls back to 0, an index past the end checks nothing,
 * and checks already set here are not cleared.
 */
fun List<OfferViewItem>.findLastSelectedAndSelect(oldList: List<OfferViewItem>?) {
    var lastChecked = 0

    oldList?.forEachIndexed { index, it ->
        if (it.isChecked) lastChecked = index
    }

    forEachIndexed { index, it ->
        if (index == lastChecked) it.isChecked = true
    }
}

/*
 * Turns deserialized subscription and promocode responses into domain entities by copying fields
 * one to one, with no conversion or filtering.
 */
package ru.dallabex.connect.features.subscription.data.mapper

import ru.dallabex.connect.features.subscription.data.model.PromocodeResponse
import ru.dallabex.connect.features.subscription.data.model.SubscriptionResponse
import ru.dallabex.connect.features.subscription.domain.entity.Offer
import ru.dallabex.connect.features.subscription.domain.entity.PaymentMethod
import ru.dallabex.connect.features.subscription.domain.entity.Promocode
import ru.dallabex.connect.features.subscription.domain.entity.Subscription

/**
 * Payment passes through unchanged; each offer and payment method is rebuilt positionally, keeping
 * list order, so an empty list stays empty.
 */
internal fun SubscriptionResponse.map(): Subscription =
    Subscription(
        payment = payment,
        offers = offers.map { Offer(it.offerId, it.name, it.oldName, it.price, it.oldPrice, it.label) },
        paymentMethods = paymentMethods.map { PaymentMethod(it.merchant, it.name, it.autoRenewal, it.open) },
    )

/**
 * Offers are built exactly as in the subscription mapper above, so any change to the Offer
 * argument order must be made in both places.
 */
internal fun PromocodeResponse.map(): Promocode =
    Promocode(
        status = status,
        category = category,
        offers = offers.map { Offer(it.offerId, it.name, it.oldName, it.price, it.oldPrice, it.label) },
    )

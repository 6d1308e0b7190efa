/*
 * Defines the closed set of events for the subscription offer screen. Because the class is sealed,
 * a `when` over it can be exhaustive without an else branch. The payloads are view items, a link,
 * billing query params, a payment loading state or promocode flags.
 */
package ru.dallabex.connect.features.subscription.presentation.offer

import com.android.billingclient.api.QueryProductDetailsParams

import ru.dallabex.connect.features.subscription.presentation.offer.model.OfferViewItem
import ru.dallabex.connect.features.subscription.presentation.offer.model.PaymentMethodViewItem
import ru.dallabex.connect.features.subscription.presentation.offer.model.SubscriptionViewItem

sealed class SubscriptionEvent {

    /**
     * As a data class, two RestoreFocus events with equal values compare equal. lastFocusable may
     * be null.
     */
    data class RestoreFocus(
        val subscriptionViewItem: SubscriptionViewItem,
        val lastFocusable: SubscriptionViewModel.FocusableStore?
    ) : SubscriptionEvent()

    class SelectOffer(val offerViewItem: OfferViewItem) : SubscriptionEvent()

    class SelectPayment(val paymentMethodViewItem: PaymentMethodViewItem) : SubscriptionEvent()

    class OpenBrowser(val link: String) : SubscriptionEvent()

    class OpenGooglePay(val params: QueryProductDetailsParams) : SubscriptionEvent()

    class PaymentDialog(val paymentLoadingState: PaymentLoadingState) : SubscriptionEvent()

    data object RecheckPromocode : SubscriptionEvent()

    class PromocodeLoading(val isLoading: Boolean) : SubscriptionEvent()

    /**
     * success and withFocus are separate flags, so a failed apply can still ask for focus.
     */
    class ApplyPromocode(val success: Boolean, val withFocus: Boolean) : SubscriptionEvent()
}

/*
 * Models the payment flow's three outcomes; only Success carries the billing Purchase with its
 * message, and Loading holds no data.
 */
package ru.dallabex.connect.features.subscription.presentation.offer

import com.android.billingclient.api.Purchase
import ru.dallabex.connect.core.util.PrintableText

sealed class PaymentLoadingState {

    class Error(val text: PrintableText) : PaymentLoadingState()

    object Loading : PaymentLoadingState()

    class Success(val text: PrintableText, val purchase: Purchase) : PaymentLoadingState()
}

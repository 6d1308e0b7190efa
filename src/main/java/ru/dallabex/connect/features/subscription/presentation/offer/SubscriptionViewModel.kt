/*
 * Runs the subscription offer screen: it loads offers and payment methods from VpnRepo, applies
 * promocodes, and sends a purchase either to Google Play Billing or to a signed payment link shown
 * as a QR code, in a browser or in a web view. State keeps the loaded view item, the promocode
 * flag and the entered promocode, and one-shot UI actions go out as SubscriptionEvent values.
 * lastFocusable is shared by load, applyPromocode, the web view result handler, the document
 * openers and restoreState, and it decides where focus goes back, mainly on Android TV. Results
 * from the QR and web view screens either close this screen with PaymentSuccess or ask for a
 * promocode recheck.
 */
package ru.dallabex.connect.features.subscription.presentation.offer

import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsParams.Product
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.dallabex.connect.R
import ru.dallabex.connect.core.data.SignatureGenerator
import ru.dallabex.connect.core.data.client.DeviceIdRepo
import ru.dallabex.connect.core.presentation.mvi.BaseViewModel
import ru.dallabex.connect.core.presentation.mvi.Message
import ru.dallabex.connect.core.presentation.mvi.ShowErrorType
import ru.dallabex.connect.core.presentation.navigation.ContractRouter
import ru.dallabex.connect.core.util.PrintableText
import ru.dallabex.connect.core.util.getPrintableRawText
import ru.dallabex.connect.core.util.getPrintableRawTextOrNull
import ru.dallabex.connect.features.subscription.presentation.offer.mapper.findLastSelectedAndSelect
import ru.dallabex.connect.features.subscription.presentation.offer.mapper.map
import ru.dallabex.connect.features.subscription.presentation.offer.mapper.mapForTV
import ru.dallabex.connect.features.subscription.presentation.offer.model.OfferViewItem
import ru.dallabex.connect.features.subscription.presentation.offer.model.PaymentMethodViewItem
import ru.dallabex.connect.features.subscription.presentation.qr_code.QrCodeNavigationContract
import ru.dallabex.connect.features.vpn.domain.repo.VpnRepo
import ru.dallabex.connect.features.webview.WebViewNavigationContract
import ru.dallabex.navigation.model.RequestParams
import ru.dallabex.util.CallResult
import ru.dallabex.util.callForResult
import ru.dallabex.util.getOrNull
import ru.dallabex.util.getOrThrow

class SubscriptionViewModel(
    router: ContractRouter,
    requestParams: RequestParams,
    private val vpnRepo: VpnRepo,
    private val deviceIdRepo: DeviceIdRepo,
    private val signatureGenerator: SignatureGenerator,
) : BaseViewModel<SubscriptionState, SubscriptionEvent>(router, requestParams) {

    /**
     * Area whose focus should be restored. Null means it is not decided yet, and load then sets
     * List. The document openers set it to null before launching a web view, and the web view
     * result handler then sets it to Terms.
     */
    private var lastFocusable: FocusableStore? = null

    enum class FocusableStore {
        List,
        Terms
    }

    /**
     * Every web view result, from a payment page or a document page, sets Terms as the focus to
     * restore. Canceled and Failed both show the payment_error popup and ask for a promocode
     * recheck. None only rechecks. Success closes this screen with PaymentSuccess.
     */
    private val webViewLauncher = registerScreen(WebViewNavigationContract) { result ->
        lastFocusable = FocusableStore.Terms
        when (result) {
            is WebViewNavigationContract.Result.Canceled -> {
                showMessage(Message.PopUp(PrintableText.StringResource(R.string.payment_error)))
                sendEvent(SubscriptionEvent.RecheckPromocode)
            }

            is WebViewNavigationContract.Result.Failed -> {
                showMessage(Message.PopUp(PrintableText.StringResource(R.string.payment_error)))
                sendEvent(SubscriptionEvent.RecheckPromocode)
            }

            WebViewNavigationContract.Result.None -> {
                sendEvent(SubscriptionEvent.RecheckPromocode)
            }

            is WebViewNavigationContract.Result.Success -> {
                exitWithResult(
                    SubscriptionNavigationContract.createResult(SubscriptionNavigationContract.Result.PaymentSuccess)
                )
            }
        }
    }

    /**
     * Canceled leaves this screen as it is. Complete closes it with PaymentSuccess, the same
     * result as a web view Success.
     */
    private val qrCodeLauncher = registerScreen(QrCodeNavigationContract) { result ->
        when (result) {
            QrCodeNavigationContract.Result.Canceled -> {}
            QrCodeNavigationContract.Result.Complete -> {
                exitWithResult(
                    SubscriptionNavigationContract.createResult(SubscriptionNavigationContract.Result.PaymentSuccess)
                )
            }
        }
    }

    /**
     * Starts with no view item, so pay and restoreState do nothing until load has stored one.
     */
    override fun createInitialState(): SubscriptionState =
        SubscriptionState(null, false, null)

    /**
     * Fetches payment data and maps it with the TV or the phone mapper. It stores the result,
     * announces the checked payment method, then restores focus. On error it shows a popup and
     * keeps the old state.
     */
    fun load(isAndroidTv: Boolean) {
        viewModelScope.launch {
            when (val result = vpnRepo.payment()) {
                is CallResult.Error -> {
                    onError(ShowErrorType.Popup, result.error)
                }

                is CallResult.Success -> {
                    val subscriptionViewItem = if (isAndroidTv) {
                        result.data.mapForTV()
                    } else {
                        result.data.map()
                    }

                    updateState {
                        it.copy(subscriptionViewItem = subscriptionViewItem)
                    }

                    // Only the first method marked checked is announced. If none is checked, no
                    // SelectPayment event is sent.
                    val selectedPayment = subscriptionViewItem.paymentMethods.find { it.isChecked }

                    if (selectedPayment != null) {
                        sendEvent(SubscriptionEvent.SelectPayment(selectedPayment))
                    }

                    // Only the first load defaults to List. A Terms value set by the web view
                    // handler survives later reloads.
                    if (lastFocusable == null) {
                        lastFocusable = FocusableStore.List
                    }

                    sendEvent(SubscriptionEvent.RestoreFocus(subscriptionViewItem, lastFocusable))
                }
            }
        }
    }

    /**
     * The loading indicator is switched on before the call and off on both outcomes. An error
     * reports the code as not activated and does not move focus.
     */
    fun applyPromocode(promocode: String, isAndroidTv: Boolean) {
        sendEvent(SubscriptionEvent.PromocodeLoading(true))

        viewModelScope.launch {
            val result = vpnRepo.applyPromocode(promocode)

            when (result) {
                is CallResult.Error -> {
                    sendEvent(SubscriptionEvent.PromocodeLoading(false))
                    sendEvent(SubscriptionEvent.ApplyPromocode(false, false))
                }

                is CallResult.Success -> {
                    sendEvent(SubscriptionEvent.PromocodeLoading(false))

                    // Only the exact status "active" counts as activated. Any other status still
                    // replaces the offers and stores the entered code.
                    val isPromocodeActivated = result.data.status == "active"

                    updateState {
                        val lastOffers = it.subscriptionViewItem?.offers

                        // The offers returned with the promocode are mapped and replace the
                        // current ones, and findLastSelectedAndSelect is called with the previous
                        // list. If no view item was loaded yet, updatedOffers is null and the view
                        // item stays null.
                        val updatedOffers = it.subscriptionViewItem?.let {
                            result.data.offers.map { it.map() }.apply {
                                findLastSelectedAndSelect(lastOffers)
                            }
                        }

                        // activatedPromocode is set to the entered code whatever the status. pay
                        // appends it to the payment link whenever it is not null.
                        it.copy(
                            subscriptionViewItem = updatedOffers?.let { offers ->
                                it.subscriptionViewItem?.copy(
                                    offers = offers
                                )
                            },
                            promocodeActive = isPromocodeActivated,
                            activatedPromocode = promocode
                        )
                    }

                    // On TV, focus moves to the promocode input only when the last focus was the
                    // list or is undecided. After a visit to the Terms area it stays put.
                    val isToFocusPromocodeInput =
                        isAndroidTv && (lastFocusable == null || lastFocusable == FocusableStore.List)
                    sendEvent(SubscriptionEvent.ApplyPromocode(isPromocodeActivated, isToFocusPromocodeInput))
                }
            }
        }
    }

    /**
     * Does nothing unless both an offer and a payment method are selected.
     */
    fun pay(offerViewItem: OfferViewItem?, paymentMethod: PaymentMethodViewItem?) {
        if (offerViewItem == null || paymentMethod == null) {
            return
        }

        // Google Play path, taken when merchant is "googlepay" or open is "google". It builds a
        // SUBS product query that uses the offer ID as the product ID and hands it to the UI
        // through OpenGooglePay. No payment link is built.
        if (paymentMethod.merchant == "googlepay" || paymentMethod.open == "google") {
            val productIds = listOf(
                Product.newBuilder()
                    .setProductId(offerViewItem.offerId.toString())
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            )
            val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productIds)
                .build()
            sendEvent(SubscriptionEvent.OpenGooglePay(queryProductDetailsParams))

            return
        }

        viewModelScope.launch {
            // Payment URL: base link with device token, merchant, offer, signature and optional promocode
            val result = callForResult {
                StringBuilder().apply {
                    // Without a loaded view item the whole coroutine returns here, and nothing
                    // opens.
                    append(currentViewState.subscriptionViewItem?.paymentLink ?: return@launch)
                        .append("?token=", deviceIdRepo.androidDeviceId.getOrThrow())
                        .append("&merchant=", paymentMethod.merchant)
                        .append("&offer_id=", offerViewItem.offerId.toString())
                        .append(
                            "&signature=",
                            signatureGenerator.header("transaction")["Signature"]
                        )
                    currentViewState.activatedPromocode?.let {
                        append("&promocode=", it)
                    }
                }.toString()
            }.getOrNull()

            // A null result from getOrNull ends the coroutine without any message or navigation.
            val paymentLink = result ?: return@launch

            // open picks the target. "qr" and "webview" launch a screen as the new root, and
            // "browser" emits an event. Any other value does nothing.
            when (paymentMethod.open) {
                "qr" -> {
                    // The QR label is the raw name and the price joined by a space, for example
                    // "Month 299".
                    qrCodeLauncher.launch(
                        params = QrCodeNavigationContract.Params(
                            link = paymentLink,
                            offer = "${
                                offerViewItem.name.getPrintableRawText()
                            } ${offerViewItem.price.getPrintableRawText()}"
                        ),
                        asNewRootScreen = true
                    )
                }

                "browser" -> {
                    sendEvent(SubscriptionEvent.OpenBrowser(paymentLink))
                }

                "webview" -> {
                    webViewLauncher.launch(
                        params = WebViewNavigationContract.Params(
                            link = paymentLink,
                            merchant = paymentMethod.merchant
                        ),
                        asNewRootScreen = true
                    )
                }
            }
        }
    }

    /**
     * Flips the flag on the item object itself, not through updateState. The SelectOffer event
     * carries that same object.
     */
    fun onOfferChecked(offerViewItem: OfferViewItem) {
        offerViewItem.isChecked = !offerViewItem.isChecked
        sendEvent(SubscriptionEvent.SelectOffer(offerViewItem))
    }

    /**
     * Same in-place toggle as for offers, with the changed item sent in SelectPayment.
     */
    fun onPaymentChecked(paymentMethodViewItem: PaymentMethodViewItem) {
        paymentMethodViewItem.isChecked = !paymentMethodViewItem.isChecked
        sendEvent(SubscriptionEvent.SelectPayment(paymentMethodViewItem))
    }

    /**
     * Always closes with Result.None and returns true, so back is reported as handled here.
     */
    override fun onBackPressed(): Boolean {
        exitWithResult(SubscriptionNavigationContract.createResult(SubscriptionNavigationContract.Result.None))
        return true
    }

    /**
     * Clearing lastFocusable and then opening the document lets the web view result handler set
     * Terms when the user returns. openPublicOffer and openSubscriptionTerms follow the same
     * steps.
     */
    fun openPersonalDataProcess() {
        lastFocusable = null
        webViewLauncher.launch(
            params = WebViewNavigationContract.Params(
                link = "https://vendor.example/iap/policy",
            ),
            asNewRootScreen = true
        )
    }

    fun openPublicOffer() {
        lastFocusable = null
        webViewLauncher.launch(
            params = WebViewNavigationContract.Params(
                link = "https://vendor.example/iap/offer",
            ),
            asNewRootScreen = true
        )
    }

    fun openSubscriptionTerms() {
        lastFocusable = null
        webViewLauncher.launch(
            params = WebViewNavigationContract.Params(
                link = "https://vendor.example/recurrent",
            ),
            asNewRootScreen = true
        )
    }

    /**
     * Shows the Google payment error popup only. State and focus are not changed.
     */
    fun paymentCancelled() {
        showMessage(Message.PopUp(PrintableText.StringResource(R.string.google_payment_error)))
    }

    /**
     * Runs in its own CoroutineScope on Dispatchers.IO instead of viewModelScope. It emits the
     * Loading dialog state first. A repository error goes to onError as a popup. A success
     * response ends in a Success or Error dialog state, depending on result.data.success.
     */
    fun handleGooglePurchase(purchase: Purchase, offer: OfferViewItem?) {
        CoroutineScope(Dispatchers.IO).launch {
            sendEvent(SubscriptionEvent.PaymentDialog(PaymentLoadingState.Loading))

            when (val result = vpnRepo.handleGooglePurchase(purchase, offer?.offerId.toString())) {
                is CallResult.Error -> {
                    onError(ShowErrorType.Popup, result.error)
                }

                is CallResult.Success -> {
                    if (result.data.success) {
                        // A missing offer or name becomes an empty string, which fills both format
                        // arguments of payment_success_with_arg.
                        val offerName = offer?.name.getPrintableRawTextOrNull() ?: ""

                        sendEvent(
                            SubscriptionEvent.PaymentDialog(
                                paymentLoadingState = PaymentLoadingState.Success(
                                    text = PrintableText.StringResource(
                                        R.string.payment_success_with_arg,
                                        offerName,
                                        offerName
                                    ),
                                    purchase = purchase
                                )
                            )
                        )
                    } else {
                        sendEvent(
                            SubscriptionEvent.PaymentDialog(
                                paymentLoadingState = PaymentLoadingState.Error(
                                    text = PrintableText.StringResource(
                                        R.string.google_payment_error
                                    )
                                )
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Closes the screen with PaymentSuccess, the same result as the web view and QR success paths.
     */
    fun returnToMain() {
        exitWithResult(
            SubscriptionNavigationContract.createResult(SubscriptionNavigationContract.Result.PaymentSuccess)
        )
    }

    /**
     * Re-sends RestoreFocus with the current lastFocusable, but only once offers have been loaded.
     * Before that it does nothing.
     */
    fun restoreState() {
        currentViewState.subscriptionViewItem?.let {
            sendEvent(SubscriptionEvent.RestoreFocus(it, lastFocusable))
        }
    }
}

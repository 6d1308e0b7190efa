/*
 * Shows subscription offers and payment methods, lets the user check one of each, apply a
 * promocode and pay through Google Play Billing. The view model drives the screen through two
 * channels: renderState redraws lists, progress and the promocode lock from state, while
 * handleEvent reacts to one-shot events such as selection, focus restoring, browser links, the
 * payment dialog and the billing flow. The current choice is held only in the isChecked flags of
 * the adapters' items, which the fragment reads when paying and when purchases arrive. One lazily
 * built billing client is shared by the connection, product query, billing flow and
 * acknowledgement, and its purchase listener hands results back to the view model.
 */
package ru.dallabex.connect.features.subscription.presentation.offer

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.Selection
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesUpdatedListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import ru.dallabex.connect.R
import ru.dallabex.connect.core.presentation.base.BaseFragment
import ru.dallabex.connect.core.presentation.view.CustomVerticalDividerItemDecoration
import ru.dallabex.connect.core.util.color
import ru.dallabex.connect.core.util.drawable
import ru.dallabex.connect.core.util.fragmentViewBinding
import ru.dallabex.connect.core.util.getPrintableText
import ru.dallabex.connect.core.util.viewModel
import ru.dallabex.connect.databinding.FragmentSubscriptionBinding
import ru.dallabex.connect.features.subscription.presentation.offer.adapter.OffersAdapter
import ru.dallabex.connect.features.subscription.presentation.offer.adapter.PaymentMethodsAdapter
import ru.dallabex.connect.features.subscription.presentation.offer.model.OfferViewItem
import ru.dallabex.connect.features.subscription.presentation.offer.model.PaymentMethodViewItem

class SubscriptionFragment :
    BaseFragment<SubscriptionState, SubscriptionEvent>(R.layout.fragment_subscription) {

    private val binding: FragmentSubscriptionBinding by fragmentViewBinding(FragmentSubscriptionBinding::bind)

    override val vm: SubscriptionViewModel
            by viewModel()

    /**
     * Built on first use, which happens only from a PaymentDialog event; the callback given to
     * create sends the user back to the main screen through the view model.
     */
    private val paymentDialog: PaymentDialog by lazy {
        PaymentDialog().apply { create(this@SubscriptionFragment) { vm.returnToMain() } }
    }
    /**
     * The adapters are fields, so their items outlive the view while the fragment instance lives;
     * onViewCreated relies on this to tell a recreated view from a first start.
     */
    private val paymentMethodsAdapter: PaymentMethodsAdapter =
        PaymentMethodsAdapter { vm.onPaymentChecked(it) }
    private val offersAdapter: OffersAdapter =
        OffersAdapter { vm.onOfferChecked(it) }

    /**
     * Any non-OK response or a null purchase list counts as a cancelled payment. Each purchase is
     * paired with whatever offer is checked at that moment, which is null if none is checked.
     */
    private val purchasesUpdatedListener =
        PurchasesUpdatedListener { billingResult, purchases ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK
                && purchases != null
            ) {
                purchases.forEach { purchase ->
                    vm.handleGooglePurchase(
                        purchase,
                        offersAdapter.items.firstOrNull { it.isChecked }
                    )
                }
            } else {
                vm.paymentCancelled()
            }
        }

    /**
     * Needs requireContext, so it must not be touched before the fragment is attached. Pending
     * purchases are enabled on the builder, and every purchase result comes back through
     * purchasesUpdatedListener rather than through launchBillingFlow.
     */
    internal val billingClient: BillingClient by lazy {
        BillingClient.newBuilder(requireContext())
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()
    }

    // Методы жизненного цикла
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Both lists already filled means the view was rebuilt around a live fragment, so the view
        // model restores its state; otherwise data is loaded for the current TV-mode flag.
        if (offersAdapter.items.isNotEmpty() && paymentMethodsAdapter.items.isNotEmpty()) {
            vm.restoreState()
        } else {
            vm.load(isAndroidTVMode())
        }

        // System back reaches this screen through LaunchActivity, which hands it to the screen on
        // top (onBackPressed below); a callback of its own would stay enabled under the web view
        // and QR screens opened on top of it and take their back presses.

        // Обработка ввода промокода
        setPromoButtonState(PromoState.Empty)
        // Any edit drops a Correct or Incorrect result: the button goes back to Empty for a blank
        // field or NotChecked otherwise, so a changed code has to be applied again.
        binding.editPromocode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val isEmpty = s.toString().isEmpty()
                val state = when {
                    isEmpty -> PromoState.Empty
                    else -> PromoState.NotChecked
                }
                setPromoButtonState(state)
                checkBaseApply()
            }
        })
        // The keyboard's Done key applies the trimmed code and consumes the action; other actions
        // return false and keep their default handling.
        binding.editPromocode.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                vm.applyPromocode(binding.editPromocode.text.toString().trim(), isAndroidTVMode())
                return@setOnEditorActionListener true
            }

            return@setOnEditorActionListener false
        }

        // One divider instance is added to both lists.
        val divider = CustomVerticalDividerItemDecoration.createDefault(requireContext())

        with(binding.offersList) {
            adapter = offersAdapter
            // With nested scrolling off, the lists scroll together with the surrounding content
            // instead of on their own.
            isNestedScrollingEnabled = false
            addItemDecoration(divider)
            // With no item animator, the notifyDataSetChanged calls in handleEvent rebind the rows
            // without change animations.
            itemAnimator = null
        }

        with(binding.paymentsList) {
            adapter = paymentMethodsAdapter
            isNestedScrollingEnabled = false
            addItemDecoration(divider)
            itemAnimator = null
        }

        // Обработчики нажатий
        binding.applyPromocode.setOnClickListener {
            vm.applyPromocode(binding.editPromocode.text.toString().trim(), isAndroidTVMode())
        }
        binding.subscribe.setOnClickListener {
            // Either value is null when nothing is checked in its list; the view model receives
            // them as they are.
            val selectedOffer = offersAdapter.items.firstOrNull { it.isChecked }
            val selectedPayment = paymentMethodsAdapter.items.firstOrNull { it.isChecked }

            vm.pay(selectedOffer, selectedPayment)
        }

        binding.back.setOnClickListener {
            vm.onBackPressed()
        }
    }

    override fun renderState(state: SubscriptionState) {
        // Progress and content swap on whether the view item exists. A null item hides the content
        // but keeps the adapters' previous lists.
        binding.progress.isVisible = state.subscriptionViewItem == null
        binding.content.isVisible = state.subscriptionViewItem != null
        binding.subscribe.isVisible = state.subscriptionViewItem != null

        state.subscriptionViewItem?.let { item ->
            offersAdapter.items = item.offers
            paymentMethodsAdapter.items = item.paymentMethods
        }

        // An active promocode locks both the field and the button, and setPromoFocusConfig also
        // removes the field from focus. An empty field keeps the button off too.
        binding.editPromocode.isEnabled = !state.promocodeActive
        // This overrides the enabled flag set by setPromoButtonState, so an active promocode or an
        // empty field disables the button whatever the promo state.
        binding.applyPromocode.isEnabled = !state.promocodeActive && binding.editPromocode.text.isNotEmpty()

        setPromoFocusConfig(state.promocodeActive)
    }

    override fun handleEvent(event: SubscriptionEvent) {
        when (event) {
            is SubscriptionEvent.SelectOffer -> {
                // Every offer whose id equals the event's offer id becomes checked and all others
                // unchecked.
                offersAdapter.items.forEach {
                    it.isChecked = it.offerId == event.offerViewItem.offerId
                }
                // The focused row's position is read before notifyDataSetChanged rebinds the rows,
                // and focus is asked for again after the next layout through post. A position of
                // -1 means focus was not on an offer row, so nothing is refocused.
                val focusedView = binding.offersList.findFocus()
                val idx = binding.offersList.getChildAdapterPosition(focusedView)
                offersAdapter.notifyDataSetChanged()
                if (idx != -1) {
                    binding.offersList.post {
                        val viewHolder =
                            binding.offersList.findViewHolderForAdapterPosition(idx)
                        val newFocus = viewHolder?.itemView
                        newFocus?.requestFocus()
                    }
                }
                // The tip uses the autoRenewal flag of the payment method checked now; with no
                // checked payment showTip does nothing.
                showTip(
                    autoRenewal = paymentMethodsAdapter.items.firstOrNull { it.isChecked }?.autoRenewal,
                    currentOffer = offersAdapter.items.firstOrNull { it.isChecked }
                )
            }

            is SubscriptionEvent.ApplyPromocode -> {
                setPromoButtonState(if (event.success) PromoState.Correct else PromoState.Incorrect)
                if (event.withFocus) {
                    binding.subscribe.requestFocus()
                }
            }

            is SubscriptionEvent.OpenBrowser -> {
                // An unparsable or unsupported link only reaches the catch below and has no
                // visible effect.
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(event.link)
                try {
                    requireContext().startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // No installed app opens the link, so the tap does nothing.
                }
            }

            is SubscriptionEvent.SelectPayment -> {
                paymentMethodsAdapter.items.forEach {
                    // Payment methods are matched by name, so every method sharing the event's
                    // name becomes checked.
                    it.isChecked = it.name == event.paymentMethodViewItem.name
                }
                val focusedView = binding.paymentsList.findFocus()
                val idx = binding.paymentsList.getChildAdapterPosition(focusedView)
                paymentMethodsAdapter.notifyDataSetChanged()
                if (idx != -1) {
                    binding.paymentsList.post {
                        val viewHolder =
                            binding.paymentsList.findViewHolderForAdapterPosition(idx)
                        val newFocus = viewHolder?.itemView
                        newFocus?.requestFocus()
                    }
                }
                // The description's text and its links are rebuilt, since the auto-renewal parts
                // appear only for auto-renewing methods.
                makeLinks(autoRenewal = event.paymentMethodViewItem.autoRenewal)
                showTip(
                    autoRenewal = event.paymentMethodViewItem.autoRenewal,
                    currentOffer = offersAdapter.items.firstOrNull { it.isChecked }
                )
            }

            is SubscriptionEvent.PromocodeLoading -> {
                // While loading, the button label is cleared to make room for the spinner. Hiding
                // the spinner does not restore the label; setPromoButtonState or checkBaseApply
                // sets it again.
                if (event.isLoading) {
                    binding.applyPromocode.text = ""
                    binding.applyProgress.isVisible = true
                } else {
                    binding.applyProgress.isGone = true
                }
            }

            is SubscriptionEvent.OpenGooglePay -> {
                // A new connection is started for each OpenGooglePay event. Once setup finishes,
                // the product details are queried and only the first product and its first
                // subscription offer token are used, with an empty token when there is none.
                CoroutineScope(Dispatchers.Main).launch {
                    billingClient.startConnection(object : BillingClientStateListener {
                        override fun onBillingSetupFinished(billingResult: BillingResult) {
                            billingClient.queryProductDetailsAsync(event.params) { _, list ->
                                list.firstOrNull()?.let { product ->
                                    val offerToken =
                                        product.subscriptionOfferDetails?.firstOrNull()?.offerToken ?: ""
                                    val productDetailsParamsList = listOf(
                                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                            .setProductDetails(product)
                                            .setOfferToken(offerToken)
                                            .build()
                                    )

                                    val billingFlowParams = BillingFlowParams.newBuilder()
                                        .setProductDetailsParamsList(
                                            productDetailsParamsList
                                        )
                                        .build()
                                    // The returned response code is not used; the purchase outcome
                                    // arrives through purchasesUpdatedListener.
                                    billingClient.launchBillingFlow(requireActivity(), billingFlowParams)
                                        .responseCode
                                }
                            }
                        }

                        // A lost billing service connection is reported to the view model as a
                        // cancelled payment.
                        override fun onBillingServiceDisconnected() = vm.paymentCancelled()
                    })
                }
            }

            SubscriptionEvent.RecheckPromocode -> {
                // An empty or blank field is not re-sent, so no check runs without a code.
                if (binding.editPromocode.text.toString().trim().isNotEmpty()) {
                    vm.applyPromocode(binding.editPromocode.text.toString().trim(), isAndroidTVMode())
                }
            }

            is SubscriptionEvent.PaymentDialog -> when (val state = event.paymentLoadingState) {
                is PaymentLoadingState.Error -> paymentDialog.error(state.text)
                is PaymentLoadingState.Loading -> paymentDialog.loading()
                is PaymentLoadingState.Success -> {
                    // An already acknowledged purchase shows success at once. Otherwise the
                    // purchase token is acknowledged first and success is shown from the
                    // acknowledge callback.
                    if (state.purchase.isAcknowledged) {
                        paymentDialog.success(state.text)
                    } else {
                        val params = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(state.purchase.purchaseToken)
                            .build()

                        billingClient.acknowledgePurchase(params) {
                            paymentDialog.success(state.text)
                        }
                    }
                }
            }

            is SubscriptionEvent.RestoreFocus -> {
                // The last focused area decides the focus target: List focuses the checked offer
                // row, Terms focuses the description, and any other value leaves focus where it
                // is.
                var scrollToOffer = false
                when (event.lastFocusable) {
                    SubscriptionViewModel.FocusableStore.List -> scrollToOffer = true
                    SubscriptionViewModel.FocusableStore.Terms -> binding.description.requestFocus()
                    else -> {}
                }
                // The index is found by comparing adapter items with the checked offer of the
                // event's view item. With no match it is -1, findViewHolderForAdapterPosition then
                // returns null, and nothing is clicked.
                val indexOffer =
                    offersAdapter.items.indexOfFirst { it == event.subscriptionViewItem.offers.firstOrNull { it.isChecked } }
                Log.d("FOCUCS", "handleEvent: indexOffer ${indexOffer}")
                // Posting waits for the next layout so the row's view holder exists. The row is
                // clicked as a user tap would be, so the selection goes through the adapter's
                // callback again.
                binding.offersList.post {
                    val vh = binding.offersList.findViewHolderForAdapterPosition(indexOffer)
                    vh?.itemView?.let {
                        if (scrollToOffer) {
                            it.requestFocus()
                        }
                        it.performClick()
                    }
                }

                // The checked payment method is replayed the same way, by clicking its row, but
                // without moving focus.
                val indexPayment =
                    paymentMethodsAdapter.items.indexOfFirst { it == event.subscriptionViewItem.paymentMethods.firstOrNull { it.isChecked } }
                Log.d("FOCUCS", "handleEvent: indexPayment ${indexPayment}")
                binding.paymentsList.post {
                    val vh = binding.paymentsList.findViewHolderForAdapterPosition(indexPayment)
                    vh?.itemView?.performClick()
                }
            }
        }
    }

    private fun showTip(
        autoRenewal: Boolean?,
        currentOffer: OfferViewItem?,
    ) {
        // A missing offer or an unknown auto-renewal flag leaves the tip as it is.
        if (currentOffer == null || autoRenewal == null) return

        val tip = binding.tip
        if (autoRenewal) {
            binding.tipDescription.text = getString(
                R.string.subscription_period,
                getPrintableText(currentOffer.name)
            )

            // Posting lets the tip be laid out first, so its height is known. It starts shifted
            // down by its own height and slides to 0 in 200 ms; for a 120 px tip, translationY
            // goes from 120 to 0.
            tip.post {
                tip.isVisible = true
                tip.translationY = tip.height.toFloat()

                ObjectAnimator
                    .ofFloat(tip, View.TRANSLATION_Y, 0f).apply {
                        duration = 200
                        interpolator = AccelerateDecelerateInterpolator()
                    }.start()
            }
        } else {
            // Hiding slides the tip down by its height and then hides it. The end callback also
            // resets translationY to 0, so the next show starts from a known position.
            ObjectAnimator
                .ofFloat(tip, View.TRANSLATION_Y, tip.height.toFloat()).apply {
                    duration = 200
                    interpolator = AccelerateDecelerateInterpolator()
                    start()
                    this.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator) = Unit

                        override fun onAnimationEnd(animation: Animator) {
                            tip.isGone = true
                            tip.translationY = 0f
                        }

                        override fun onAnimationCancel(animation: Animator) = Unit

                        override fun onAnimationStart(animation: Animator) = Unit

                    })
                }
        }
    }

    /**
     * The description is built from parts 1 to 4, plus parts 5 and 6 for auto-renewing methods.
     * buildString turns each resource into a plain string, so any styling in the resources is
     * lost.
     */
    private fun makeLinks(autoRenewal: Boolean) {
        binding.description.text = buildString {
            append(getText(R.string.public_offert_part_1))
            append(getText(R.string.public_offert_part_2))
            append(getText(R.string.public_offert_part_3))
            append(getText(R.string.public_offert_part_4))
            if (autoRenewal) {
                append(getText(R.string.public_offert_part_5))
                append(getText(R.string.public_offert_part_6))
            }
        }

        // Parts 2, 4 and, with auto-renewal, 6 become links to personal data processing, the
        // public offer and the subscription terms. Without auto-renewal a null is passed, and the
        // loop skips it.
        makeLinks(
            binding.description,
            getText(R.string.public_offert_part_2).toString() to View.OnClickListener {
                vm.openPersonalDataProcess()
            }, getText(R.string.public_offert_part_4).toString() to View.OnClickListener {
                vm.openPublicOffer()
            },
            if (autoRenewal)
                getText(R.string.public_offert_part_6).toString() to View.OnClickListener {
                    vm.openSubscriptionTerms()
                } else null
        )
    }

    /**
     * Each phrase is searched for starting one character after the previous link's start. The
     * links must therefore be passed in text order, and each phrase must occur there, or indexOf
     * gives -1 and setSpan rejects the range. Example: a first link at 10 with length 5 gets the
     * span 10 to 15, and the next search starts at 11.
     */
    private fun makeLinks(
        textView: TextView,
        vararg links: Pair<String, View.OnClickListener>?
    ) {
        val spannableString = SpannableString(textView.text)
        var startIndexOfLink = -1
        links.forEach {
            if (it != null) {
                val clickableSpan: ClickableSpan = object : ClickableSpan() {
                    // Only the color is changed, so the link keeps whatever other drawing the
                    // default span state applies.
                    override fun updateDrawState(textPaint: TextPaint) {
                        textPaint.color = color(
                            textView.resources,
                            R.color.public_offert_span
                        )
                    }

                    override fun onClick(view: View) {
                        // Moving the selection to 0 clears the highlight the movement method
                        // leaves on the tapped span, and invalidate redraws it before the click is
                        // forwarded.
                        Selection.setSelection((view as TextView).text as Spannable, 0)
                        view.invalidate()
                        it.second.onClick(view)
                    }
                }
                startIndexOfLink = textView.text.toString().indexOf(it.first, startIndexOfLink + 1)
                spannableString.setSpan(
                    clickableSpan, startIndexOfLink, startIndexOfLink + it.first.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        // ClickableSpan receives taps only with a link movement method, and the text is set as
        // SPANNABLE so the spans stay attached.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.setText(spannableString, TextView.BufferType.SPANNABLE)
    }

    private fun checkBaseApply() {
        // Once the label is no longer "apply", as after a check result or while loading, the
        // button gets the plain empty background and the "apply" label back. This background
        // differs from the selector used by setPromoButtonState.
        if (binding.applyPromocode.text.toString() != getString(R.string.apply)) {
            binding.applyPromocode.background =
                drawable(requireContext(), R.drawable.shape_promo_empty)
            binding.applyPromocode.setText(R.string.apply)
        }
    }

    override fun onBackPressed(): Boolean {
        // The view model's result tells the caller whether the press was handled here.
        return vm.onBackPressed()
    }

    /**
     * Each state holds the button's enabled flag, background and label together; Empty is the only
     * disabled one, and Correct and Incorrect differ from NotChecked only in background and label.
     */
    enum class PromoState(
        val isEnabled: Boolean,
        @DrawableRes val drawableRes: Int,
        @StringRes val textRes: Int
    ) {
        Empty(false, R.drawable.selector_promo_default, R.string.apply),
        NotChecked(true, R.drawable.selector_promo_default, R.string.apply),
        Correct(true, R.drawable.selector_promo_success, R.string.promocode_active),
        Incorrect(true, R.drawable.selector_promo_error, R.string.promocode_incorrect),
    }

    private fun setPromoFocusConfig(
        isActive: Boolean
    ) {
        // Both flags change together so the field can be focused neither by keys or D-pad nor by
        // touch while a promocode is active.
        if (isActive) {
            binding.editPromocode.isFocusable = false
            binding.editPromocode.isFocusableInTouchMode = false
        } else {
            binding.editPromocode.isFocusable = true
            binding.editPromocode.isFocusableInTouchMode = true
        }
    }

    private fun setPromoButtonState(promoState: PromoState) {
        // All three properties come from the state in one call, but renderState may later turn the
        // button off again.
        binding.applyPromocode.isEnabled = promoState.isEnabled
        binding.applyPromocode.background = drawable(
            requireContext(),
            promoState.drawableRes
        )
        binding.applyPromocode.setText(promoState.textRes)
    }
}

/*
 * Tests the subscription flow that runs from the VPN panel's "Get subscription" link through the
 * offers screen. It covers offer and payment-method lists on a phone and a TV, promocodes,
 * browser, web view, QR and Google Play payments, and the panel reload after a paid purchase. Most
 * tests call openSubscription and then drive the screen through helpers that click rows or fill in
 * the promocode and idle after each step. Paid outcomes are set up on the BackendServer with pay()
 * or confirmPurchase, and the test then expects the panel to show 30 days.
 */
package ru.dallabex.connect

import android.app.UiModeManager
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.provider.Settings
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import java.time.Clock
import java.time.Instant
import java.time.ZoneOffset
import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ru.dallabex.connect.features.main.activity.LaunchActivity
import ru.dallabex.connect.features.main.fragment.MainFragment
import ru.dallabex.connect.features.subscription.presentation.offer.SubscriptionFragment
import ru.dallabex.connect.features.subscription.presentation.offer.SubscriptionViewModel
import ru.dallabex.connect.features.subscription.presentation.qr_code.QrCodeFragment
import ru.dallabex.connect.features.subscription.presentation.qr_code.QrCodeNavigationContract
import ru.dallabex.connect.features.webview.WebViewFragment
import ru.dallabex.util.getOrThrow

/** On a phone-sized screen, where the whole offer list fits. */
@Config(qualifiers = "w411dp-h891dp")
class SubscriptionTest : AppTestBase() {

    private lateinit var activity: LaunchActivity
    /**
     * screen is read again on every use, so after navigation it names whichever fragment is now on
     * top.
     */
    private val screen get() = activity.top()

    /** Starts the app for a new device and waits for the VPN panel's subscribe link. */
    private fun startPanel(tv: Boolean = false): TextView {
        // The UI mode is set before launch so that the app sees the television mode from its first
        // query.
        if (tv) shadowOf(app.getSystemService(UiModeManager::class.java)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION)
        activity = launch()
        val description = activity.view<TextView>(R.id.description)
        // Only a new, unpaid device's description ends with the subscribe link text.
        waitUntil("VPN panel loaded") { description.text.endsWith("Get subscription") }
        return description
    }

    /** Opens the offers through the VPN panel's link, as a new device's user does. */
    private fun openSubscription(tv: Boolean = false) {
        clickLink(startPanel(tv))
        // childCount counts only the rows that are laid out, so 3 means all three offers are
        // bound.
        waitUntil("offers listed") { (screen as? SubscriptionFragment)?.view?.findViewById<RecyclerView>(R.id.offers_list)?.childCount == 3 }
        idle()
    }

    private fun clickLink(text: TextView) =
        (text.text as Spanned).getSpans(0, text.length(), ClickableSpan::class.java).single().onClick(text)

    /**
     * The helpers read the RecyclerView's attached children, which are the visible rows in display
     * order.
     */
    private fun rows(list: Int) = screen.view<RecyclerView>(list).children.toList()
    private fun texts(list: Int, id: Int) = rows(list).map { it.findViewById<TextView>(id)!!.text.toString() }
    private fun checked(list: Int) = rows(list).map { it.findViewById<RadioButton>(R.id.radio)!!.isChecked }

    private fun subscribeWith(method: String) {
        // single picks the one method row with exactly this title and fails if there is none or
        // more than one.
        rows(R.id.payments_list).single { it.findViewById<TextView>(R.id.title)!!.text == method }.performClick()
        idle()
        screen.view<View>(R.id.subscribe).performClick()
        idle()
    }

    private fun applyPromocode(code: String) {
        screen.view<EditText>(R.id.edit_promocode).setText(code)
        screen.view<View>(R.id.apply_promocode).performClick()
        // apply_progress returning to GONE marks the end of the promocode request, whatever its
        // answer.
        waitUntil("promocode checked") { screen.view<View>(R.id.apply_progress).visibility == View.GONE }
        idle()
    }

    private val applyText get() = screen.view<TextView>(R.id.apply_promocode).text.toString()

    /** Whether the main screen is back on top and its VPN panel shows [days] paid days. */
    private fun panelShowsDays(days: Int): Boolean = screen is MainFragment &&
        activity.view<TextView>(R.id.description).text.startsWith(app.resources.getQuantityString(R.plurals.expired_days, days, days))

    @Test
    fun phoneListsOffersAndMethodsWithFirstOfferAndLastMethodChecked() {
        openSubscription()
        assertEquals(listOf("1 month", "3 months", "12 months"), texts(R.id.offers_list, R.id.title))
        assertEquals(listOf("199 ₽", "499 ₽", "1690 ₽"), texts(R.id.offers_list, R.id.price))
        // The first offer starts checked, and so does the last payment method, Google Play.
        assertEquals(listOf(true, false, false), checked(R.id.offers_list))
        assertEquals(listOf("Bank card", "SBP", "QR code", "Google Play"), texts(R.id.payments_list, R.id.title))
        assertEquals(listOf(false, false, false, true), checked(R.id.payments_list))
    }

    @Test
    fun tvOffersOnlyGooglePlayAndQr() {
        openSubscription(tv = true)
        // On a TV only two methods remain, with Google Play first and checked.
        assertEquals(listOf("Google Play", app.getString(R.string.payment_with_qr_code)), texts(R.id.payments_list, R.id.title))
        assertEquals(listOf(true, false), checked(R.id.payments_list))
    }

    @Test
    fun activePromocodeDiscountsOffersAndLocksTheField() {
        openSubscription()
        applyPromocode("WELCOME20")
        assertEquals(app.getString(R.string.promocode_active), applyText)
        // The prices reflect 20% off in whole roubles: 199 × 0.8 = 159.2 shows as 159, 499 × 0.8 =
        // 399.2 shows as 399, and 1690 × 0.8 = 1352.
        assertEquals(listOf("159 ₽", "399 ₽", "1352 ₽"), texts(R.id.offers_list, R.id.price))
        // old_price keeps the undiscounted prices next to the new ones.
        assertEquals(listOf("199 ₽", "499 ₽", "1690 ₽"), texts(R.id.offers_list, R.id.old_price))
        assertFalse(screen.view<EditText>(R.id.edit_promocode).isEnabled)
    }

    @Test
    fun refusedPromocodeShowsIncorrect() {
        openSubscription()
        applyPromocode("SUMMER2020") // expired
        assertEquals(app.getString(R.string.promocode_incorrect), applyText)
        assertEquals("199 ₽", texts(R.id.offers_list, R.id.price).first())
        assertTrue(screen.view<EditText>(R.id.edit_promocode).isEnabled)
    }

    @Test
    fun browserPaymentOpensSignedLinkWithOfferAndPromocode() {
        openSubscription()
        subscribeWith("SBP")
        val link = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, link.action)
        val uri = link.data!!
        // clearQuery keeps the scheme, host and path, so this checks that the link points at the
        // backend's /pay.
        assertEquals("$backendUrl/pay", uri.buildUpon().clearQuery().build().toString())
        assertEquals(DEVICE_ID, uri.getQueryParameter("token"))
        assertEquals("yookassa", uri.getQueryParameter("merchant"))
        assertEquals("1", uri.getQueryParameter("offer_id"))
        // The signature must have three dot-separated parts; the middle one is base64url JSON that
        // must name the transaction action.
        val jwt = uri.getQueryParameter("signature")!!.split('.')
        assertEquals(3, jwt.size)
        assertTrue(String(Base64.getUrlDecoder().decode(jwt[1])).contains("\"action\":\"transaction\""))
        // With no code applied, the promocode parameter is left out entirely rather than sent
        // empty.
        assertNull(uri.getQueryParameter("promocode"))

        rows(R.id.offers_list)[2].performClick()
        applyPromocode("WELCOME20")
        subscribeWith("SBP")
        val discounted = shadowOf(app).nextStartedActivity.data!!
        // The third offer row is sent as offer_id 12, together with the applied code.
        assertEquals("12", discounted.getQueryParameter("offer_id"))
        assertEquals("WELCOME20", discounted.getQueryParameter("promocode"))
    }

    /**
     * A main-frame redirect with no gesture, fed to the web view client by hand.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = true
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /** Pays by bank card in the web view and lets the merchant's site send it to [returnUrl]. */
    private fun payInWebView(returnUrl: String?) {
        subscribeWith("Bank card")
        assertTrue(screen is WebViewFragment)
        val webView = screen.view<WebView>(R.id.webview)
        val link = shadowOf(webView).lastLoadedUrl
        assertEquals("robokassa", Uri.parse(link).getQueryParameter("merchant"))
        val client = shadowOf(webView).webViewClient
        // Returning false means the client lets the WebView itself load these pages, both the
        // signed link and the merchant's pay page.
        for (page in listOf(link, "https://misc.roboxchange.com/Pay")) assertFalse(client.shouldOverrideUrlLoading(webView, request(page)))
        // With no returnUrl the screen's own back icon closes the page; otherwise the client must
        // take over the return URL and return true.
        if (returnUrl == null) screen.view<View>(R.id.iv_back).performClick()
        else assertTrue(client.shouldOverrideUrlLoading(webView, request(returnUrl)))
        idle()
    }

    @Test
    fun webViewSuccessClosesSubscriptionAndReloadsThePanel() {
        openSubscription()
        pay() // the backend records the payment the merchant reports
        // The payment is recorded before the return URL arrives, so the reload that follows finds
        // 30 days.
        payInWebView("https://payment-return.examplesuccess/?order=1")
        waitUntil("panel reloaded") { panelShowsDays(30) }
    }

    @Test
    fun webViewFailAndCancelShowPaymentErrorAndBackShowsNothing() {
        openSubscription()
        // Both a fail return and an unrelated URL must show payment_error and leave the offers on
        // top.
        for (returnUrl in listOf("https://payment-return.examplefail/?order=1", "https://bank.example/closed")) {
            ShadowToast.reset()
            payInWebView(returnUrl)
            assertTrue(screen is SubscriptionFragment)
            assertEquals(app.getString(R.string.payment_error), ShadowToast.getTextOfLatestToast())
        }
        ShadowToast.reset()
        payInWebView(null)
        assertTrue(screen is SubscriptionFragment)
        // Leaving through the back icon must show no toast at all.
        assertEquals(0, ShadowToast.shownToastCount())
    }

    @Test
    fun qrPaymentShowsOfferAndCodeThenPaidReloadsThePanelAndBackStays() {
        openSubscription()
        subscribeWith("QR code")
        assertTrue(screen is QrCodeFragment)
        // The QR screen's offer text joins the offer title and its price.
        assertEquals("1 month 199 ₽", screen.view<TextView>(R.id.offer).text.toString())
        assertNotNull(screen.view<ImageView>(R.id.qr).drawable)
        // The QR link's merchant is read from the screen's navigation params.
        assertEquals("qr", Uri.parse(QrCodeNavigationContract.getParams.getParams(screen).link).getQueryParameter("merchant"))
        screen.view<View>(R.id.back).performClick()
        idle()
        assertTrue(screen is SubscriptionFragment)

        subscribeWith("QR code")
        pay() // the payment made with the code reaches the backend
        screen.view<View>(R.id.paid).performClick()
        waitUntil("panel reloaded") { panelShowsDays(30) }
    }

    /** Hands [vm] a Google purchase of the first offer as the billing listener does; returns the dialog text. */
    private fun googlePurchase(token: String): String {
        // The test expects this to be the screen's own view model, which is held in the fragment's
        // ViewModelStore.
        val vm = ViewModelProvider(screen)[SubscriptionViewModel::class.java]
        vm.handleGooglePurchase(purchase(token), vm.currentViewState.subscriptionViewItem!!.offers.first())
        var title = ""
        waitUntil("payment answered") {
            title = ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.title)?.text?.toString().orEmpty()
            // The dialog first shows payment_loading; the wait ends only when a different,
            // non-empty title appears with the answer.
            title.isNotEmpty() && title != app.getString(R.string.payment_loading)
        }
        // The dialog's action button is pressed to dismiss it, after which the test expects
        // MainFragment on top.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.action)!!.performClick()
        idle()
        return title
    }

    @Test
    fun unconfirmedGooglePurchaseFailsAndLeavesTheDeviceUnpaid() {
        openSubscription()
        assertEquals(app.getString(R.string.google_payment_error), googlePurchase("unconfirmed"))
        assertTrue(screen is MainFragment)
        // Loading again reports 0 days, so the unconfirmed token paid nothing.
        assertEquals(0, onMain { repo.load("", false) }.getOrThrow().days)
    }

    @Test
    fun confirmedGooglePurchaseShowsSuccessAndPaysTheDevice() {
        openSubscription()
        backend.confirmPurchase("confirmed")
        // The success text takes the offer title as both of its arguments.
        assertEquals(app.getString(R.string.payment_success_with_arg, "1 month", "1 month"), googlePurchase("confirmed"))
        waitUntil("panel reloaded") { panelShowsDays(30) }
    }

    @Test
    fun systemBackFromTheWebViewChecksThePromocodeAgain() {
        // The clock is fixed at a moment when the backend still accepts SUMMER2020, so the first
        // check passes.
        backend.clock = Clock.fixed(Instant.parse("2020-08-01T12:00:00Z"), ZoneOffset.UTC)
        openSubscription()
        applyPromocode("SUMMER2020")
        assertEquals(app.getString(R.string.promocode_active), applyText)
        subscribeWith("Bank card")
        backend.clock = Clock.systemUTC() // the code expires while the payment page is open
        activity.onBackPressedDispatcher.onBackPressed()
        // Back from the web view must trigger a new promocode check, which now fails against the
        // system clock.
        waitUntil("promocode checked again") { screen is SubscriptionFragment && applyText == app.getString(R.string.promocode_incorrect) }
    }

    @Test
    fun loadErrorShowsTheBackendMessage() {
        val description = startPanel()
        // Changing ANDROID_ID after the panel has loaded makes the offers request come from an id
        // the backend has not registered.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "unregistered")
        clickLink(description)
        waitUntil("error shown") { ShadowToast.getTextOfLatestToast() != null }
        // The toast shows the backend's own message rather than a generic error string.
        assertEquals("Unknown device", ShadowToast.getTextOfLatestToast())
        assertTrue(screen is SubscriptionFragment)
        // With no offers loaded, the subscribe button stays hidden.
        assertEquals(View.GONE, screen.view<View>(R.id.subscribe).visibility)
    }
}

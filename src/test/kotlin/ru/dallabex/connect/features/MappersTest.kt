/*
 * Checks the mappers that turn backend and domain data into what the screens and storage use.
 * Covered are settings menu rows and their click actions, offer and payment preselection on phone
 * and TV, load and menu answers mapped to domain objects, which V3 connection configs VpnStorage
 * accepts, and the error texts ErrorConverter shows the user. Each test builds inputs by hand and
 * compares the mapped output field by field.
 */
package ru.dallabex.connect.features

import android.app.Application
import java.net.ConnectException
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.dallabex.connect.R
import ru.dallabex.connect.core.data.client.ErrorResponseException
import ru.dallabex.connect.core.data.prefs.PreferenceKeyValueStorage
import ru.dallabex.connect.core.presentation.mvi.ErrorConverter
import ru.dallabex.connect.core.util.PrintableText
import ru.dallabex.connect.dto.EConfigType
import ru.dallabex.connect.dto.V2rayConfig
import ru.dallabex.connect.features.settings.mapper.map
import ru.dallabex.connect.features.settings.model.ButtonViewItem
import ru.dallabex.connect.features.subscription.domain.entity.*
import ru.dallabex.connect.features.subscription.presentation.offer.mapper.*
import ru.dallabex.connect.features.subscription.presentation.offer.model.*
import ru.dallabex.connect.features.vpn.data.VpnStorage
import ru.dallabex.connect.features.vpn.data.service.mapper.map
import ru.dallabex.connect.features.vpn.data.service.model.v2.*
import ru.dallabex.connect.features.vpn.data.service.model.v3.*
import ru.dallabex.connect.features.vpn.domain.entity.*
import ru.dallabex.connect.vpn_impl.domain.entity.PaymentMethod as Method
import ru.dallabex.connect.vpn_impl.domain.entity.UserStatus
import ru.dallabex.network.model.ErrorResponse

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MappersTest {

    @Test
    fun settingsMenuRows() {
        val clicks = mutableListOf<String>()
        // The row type depends on each button. With copyValue true the row copies its value even
        // when a URL is set. Without it, a non-empty URL gives a link row, and an empty URL gives
        // a plain row. An empty value maps to a null state.
        val menu = Menu(true, listOf(
            Block("Help", listOf(
                Button("Key", "abc", "https://both", copyValue = true),
                Button("Site", "", "https://site", copyValue = false),
                Button("Plain", "v", "", copyValue = false),
            )),
            Block("About", emptyList()),
        )).map({ clicks += "open $it" }, { clicks += "copy $it" }).menu

        val (key, site, plain) = menu.blocks[0].buttons
        assertTrue(key is ButtonViewItem.CopyViewItem && site is ButtonViewItem.UrlViewItem && plain is ButtonViewItem.DefaultViewItem)
        assertEquals(listOf(PrintableText.Raw("abc"), null, PrintableText.Raw("v")), listOf(key.state, site.state, plain.state))
        assertEquals(3, menu.blocks[0].buttons.size)

        // The second block is empty in the input but comes out with a single copy row titled by
        // app_version.
        val version = menu.blocks[1].buttons.single() as ButtonViewItem.CopyViewItem
        assertEquals(R.string.app_version, (version.title as PrintableText.StringResource).id)
        listOf(key, site, plain, version).forEach { it.onItemClicked() }
        // The plain row's click adds nothing to the list. Each of the other three rows calls its
        // callback once.
        assertEquals(listOf("copy abc", "open https://site", "copy 1.035-Mobile"), clicks)
    }

    @Test
    fun subscriptionPreselection() {
        // Expected selection, as the checks show: on phone the first offer and the third payment
        // method. On TV only googlepay is kept, a "qr" method is added, and googlepay is picked.
        // If googlepay is missing, "qr" is picked instead.
        val offers = listOf(Offer(1, "Month", "", "100", "", ""), Offer(2, "Year", "", "900", "", ""))
        val methods = listOf("rucard", "googlepay", "sbp").map { PaymentMethod(it, it, false, "https://pay/$it") }
        val subscription = Subscription("link", offers, methods)
        fun checked(items: List<OfferViewItem>) = items.map { it.isChecked }
        fun picked(items: List<PaymentMethodViewItem>) = items.map { it.isChecked }

        val phone = subscription.map()
        assertEquals(listOf(true, false), checked(phone.offers))
        assertEquals(listOf(false, false, true), picked(phone.paymentMethods))

        val tv = subscription.mapForTV()
        assertEquals(listOf("googlepay", "qr"), tv.paymentMethods.map { it.merchant })
        assertEquals(listOf(true, false), picked(tv.paymentMethods))
        assertEquals(listOf("qr"), Subscription("link", offers, methods.take(1)).mapForTV().paymentMethods.filter { it.isChecked }.map { it.merchant })

        // a promocode reloads the offers: the selection is carried over by position
        val old = subscription.map().offers.onEach { it.isChecked = !it.isChecked }
        assertEquals(listOf(false, true), checked(offers.map { it.map() }.apply { findLastSelectedAndSelect(old) }))
        assertEquals(listOf(true, false), checked(offers.map { it.map() }.apply { findLastSelectedAndSelect(null) }))
        assertEquals(listOf(false), checked(offers.take(1).map { it.map() }.apply { findLastSelectedAndSelect(old) }))
    }

    @Test
    fun backendAnswersToDomain() {
        // Known strings map to enum values. For example, "rucard" gives RuCard and "user" gives
        // User, while "card" maps to Unknown and "expired" to UserStatus.Unknown. A response
        // without an alert maps to a null alert.
        val paid = LoadResponse(true, "Pay", 5, "rucard", "user").apply { alert = AlertResponse("Hi", "https://l", "Go") }
        assertEquals(LoadInfo(true, "Pay", 5, Method.RuCard, UserStatus.User, Alert("Hi", "https://l", "Go")), paid.map())
        val fresh = LoadResponse(false, "", 0, "card", "new").map()
        assertEquals(listOf(Method.Unknown, UserStatus.New, null), listOf(fresh.paymentMethod, fresh.status, fresh.alert))
        assertEquals(UserStatus.Unknown, LoadResponse(false, "", 0, "rucard", "expired").map().status)

        val menu = SettingsMenuResponse(true, listOf(MenuResponse("Help", mutableListOf(ButtonResponse("t", "v", "u", true))))).map()
        assertEquals(Menu(true, listOf(Block("Help", listOf(Button("t", "v", "u", true))))), menu)

        // Only "success" counts as a successful payment; "fail" and "pending" do not.
        assertEquals(listOf(true, false, false), listOf("success", "fail", "pending").map { GooglePaymentResponse(it).map().success })
    }

    @Test
    fun configV3NeedsAnInboundAndAKnownOutbound() {
        // getConfigV3 returns a config only if the stored answer has an inbound and a VLESS
        // outbound. The checks below show that a vmess-only outbound, no inbounds or no outbounds
        // each give null.
        val storage = VpnStorage(PreferenceKeyValueStorage.SimpleFactory(RuntimeEnvironment.getApplication()))
        assertNull(storage.getConfigV3())
        val inbound = V2rayConfig.InboundBean("socks", 10808, "socks")
        val vless = V2rayConfig.OutboundBean(protocol = "vless")
        fun set(inbounds: List<V2rayConfig.InboundBean>, outbounds: List<V2rayConfig.OutboundBean>) = storage.setConnectionV3(
            ConnectResponseV3(ConfigV3(inbounds, outbounds, V2rayConfig.RoutingBean("AsIs", rules = emptyList())),
                "127.0.0.1", 10808, "socks", Misc(1, 1, 1, 1, 1), "ok"))

        set(listOf(inbound), listOf(vless, V2rayConfig.OutboundBean(tag = "direct", protocol = "freedom")))
        val config = storage.getConfigV3()!!
        assertEquals(EConfigType.VLESS, config.configType)
        // In the accepted case, the VLESS outbound is chosen even though a "freedom" outbound also
        // appears in the list.
        assertEquals(vless, config.outboundBean)

        set(listOf(inbound), listOf(V2rayConfig.OutboundBean(protocol = "vmess")))
        assertNull(storage.getConfigV3())
        set(emptyList(), listOf(vless))
        assertNull(storage.getConfigV3())
        set(listOf(inbound), emptyList())
        assertNull(storage.getConfigV3())
    }

    @Test
    fun errorTextsForTheUser() {
        val converter = ErrorConverter()
        // A string resource is unwrapped to its id, and raw text is compared as is.
        fun text(e: Throwable) = converter.convert(e).description.let { (it as? PrintableText.StringResource)?.id ?: it }
        // A backend message is shown verbatim. An error answer without a message, and any
        // unrecognised exception, fall back to the server text. A refused connection gets the
        // connection text.
        assertEquals(PrintableText.Raw("Device blocked"), text(ErrorResponseException(ErrorResponse(403, "Device blocked"))))
        assertEquals(R.string.common_error_server_description, text(ErrorResponseException(ErrorResponse(500))))
        assertEquals(R.string.common_error_connection_error_description, text(ConnectException("refused")))
        assertEquals(R.string.common_error_server_description, text(IllegalStateException("bad answer")))
    }
}

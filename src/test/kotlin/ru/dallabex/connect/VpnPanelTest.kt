/*
 * Drives the launch screen under Robolectric against the fake backend, checking how the status,
 * description, switches, timer and alert banner react to subscription state and to the VPN
 * starting and stopping. Tests shape the backend with pay() and moveBackendClock before or during
 * a run, open the screen with launch(), and then poll the UI with awaitStatus or waitUntil,
 * because the panel loads asynchronously. The app only asks for V2RayVpnService to start.
 * hostStartsVpn plays the system's part: it starts the service from that intent and registers a
 * VPN network in the shadow ConnectivityManager. Every test except the new-device ones calls pay()
 * before launching.
 */
package ru.dallabex.connect

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.view.View
import android.widget.Switch
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.io.File
import java.time.Clock
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowVpnService
import ru.dallabex.connect.features.main.activity.LaunchActivity
import ru.dallabex.connect.service.V2RayServiceManager
import ru.dallabex.connect.service.V2RayVpnService
import ru.dallabex.connect.util.MmkvManager
import ru.dallabex.connect.util.Utils

class VpnPanelTest : AppTestBase() {

    /**
     * VpnService.prepare returning null means consent was already given. Without this, turning the
     * switch on would hand off to the system consent screen instead of starting the service.
     */
    @Before
    fun consentGiven() = ShadowVpnService.setPrepareResult(null)

    /**
     * The text is read as a String because a TextView holds a CharSequence, and a CharSequence
     * would not equal the String from getString.
     */
    private val LaunchActivity.status get() = view<TextView>(R.id.status).text.toString()
    private val LaunchActivity.description get() = view<TextView>(R.id.description).text.toString()

    /**
     * The failure message includes the status last read, so a timeout shows which state the panel
     * was stuck in.
     */
    private fun LaunchActivity.awaitStatus(id: Int) = waitUntil("status ${app.getString(id)}, was $status") {
        status == app.getString(id)
    }

    /**
     * Parses an "HH:MM:SS" timer into seconds by folding base 60. For example, "00:01:05" gives 0,
     * then 0*60+1 = 1, then 1*60+5 = 65.
     */
    private fun seconds(timer: CharSequence) = timer.split(":").fold(0) { total, part -> total * 60 + part.toInt() }

    /**
     * Each call replaces the offset from the real UTC clock rather than adding to the last one.
     * Calling moveBackendClock(31) always means 31 days from now.
     */
    private fun moveBackendClock(days: Long) {
        backend.clock = Clock.offset(Clock.systemUTC(), Duration.ofDays(days))
    }

    /** The host's part: starts the VPN service the app asked for and brings its network up. */
    private fun hostStartsVpn(): ServiceController<V2RayVpnService> {
        // nextStartedService removes the oldest recorded start intent. After this, later peeks and
        // takes only see services started afterwards.
        val intent: Intent = shadowOf(app).nextStartedService
        assertEquals(V2RayVpnService::class.java.name, intent.component!!.className)
        // The service is built with the app's own intent, so extras such as the routing choice
        // reach onStartCommand. The call passes flags 0 and start id 1.
        val service = Robolectric.buildService(V2RayVpnService::class.java, intent).create().startCommand(0, 1)
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The fixed id lets tunnelStoppedOutsideTheAppTurnsTheSwitchOff remove the same network
        // later by creating another instance with the same id.
        val network = ShadowNetwork.newInstance(VPN_NET_ID)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        // The network is marked up in two ways: by the VPN transport capability, and by a
        // connected legacy NetworkInfo of TYPE_VPN.
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_VPN)
        shadowOf(manager).addNetwork(
            network,
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_VPN, 0, true, NetworkInfo.State.CONNECTED)
        )
        shadowOf(manager).setNetworkCapabilities(network, capabilities)
        return service
    }

    /**
     * The test waits for the disabled status first, so the click lands on a loaded panel. The
     * enabled status is expected as soon as the app requests the service, before the host starts
     * it. The service controller is returned so tests can destroy the service.
     */
    private fun LaunchActivity.connect(): ServiceController<V2RayVpnService> {
        awaitStatus(R.string.vpn_disabled)
        view<Switch>(R.id.switch_display).performClick()
        awaitStatus(R.string.vpn_enabled)
        return hostStartsVpn()
    }

    @Test
    fun startShowsNewDeviceStatusFromBackend() {
        val activity = launch()
        activity.awaitStatus(R.string.vpn_pay_subscription)
        assertEquals("${app.getString(R.string.vpn_should_pay)}. Get subscription", activity.description)
        assertFalse(activity.view<Switch>(R.id.switch_display).isChecked)
    }

    @Test
    fun paidExpiredAndFailedLoads() {
        pay(offerId = 1)
        val activity = launch()
        activity.awaitStatus(R.string.vpn_disabled)
        assertTrue(activity.description.startsWith(app.resources.getQuantityString(R.plurals.expired_days, 30, 30)))

        moveBackendClock(31)
        activity.view<View>(R.id.ib_refresh).performClick()
        activity.awaitStatus(R.string.vpn_pay_subscription)
        assertEquals("${app.getString(R.string.vpn_should_pay)}. Renew subscription", activity.description)

        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, null)
        activity.view<View>(R.id.ib_refresh).performClick()
        waitUntil("error shown") { activity.status == "Empty device token" }
        assertEquals(View.VISIBLE, activity.view<View>(R.id.loading_error).visibility)
    }

    @Test
    fun alertBannerWhenFewDaysLeft() {
        pay(offerId = 1)
        moveBackendClock(28)
        val controller = Robolectric.buildActivity(LaunchActivity::class.java).setup()
        val activity = controller.get()
        val alert = activity.view<View>(R.id.alert)
        waitUntil("alert shown") { alert.visibility == View.VISIBLE }
        assertEquals("Your subscription ends in 2 days", activity.view<TextView>(R.id.alert_title).text)
        activity.view<TextView>(R.id.alert_button).performClick()
        assertEquals("${System.getProperty("connect.baseUrl")}/pay", shadowOf(app).nextStartedActivity.dataString)
        // With checkActivities(true), Robolectric throws when no activity resolves the intent. The
        // second tap checks that this failure does not escape from the click.
        shadowOf(app).checkActivities(true) // with no app that opens the link, the tap does nothing
        activity.view<TextView>(R.id.alert_button).performClick()

        activity.view<View>(R.id.alert_close).performClick()
        // The idle gives the banner's hide step time to finish before visibility is checked.
        idle(400)
        assertEquals(View.GONE, alert.visibility)
        // Any exception that reaches the thread's uncaught handler while the clock runs 11 seconds
        // past the destroyed activity is collected here. The original handler is restored
        // afterwards, and the list must be empty.
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.currentThread().uncaughtExceptionHandler
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes += e }
        controller.pause().stop().destroy() // leaving before the countdown ends
        idle(11_000)
        Thread.currentThread().uncaughtExceptionHandler = handler
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun connectRunsTheCoreAndDisconnectStopsIt() {
        pay()
        val activity = launch()
        val service = activity.connect()
        val core = service.get().core!!
        assertTrue(core.isRunning)
        assertTrue(core.configureFileContent.contains("\"protocol\":\"vless\""))
        idle(2500)
        assertTrue(MmkvManager.decodeRunning())
        assertTrue(activity.view<TextView>(R.id.timer).text != "00:00:00")

        // Turning the switch off only records a stop request. The test destroys the service
        // itself, and that destroy is what must stop the core and clear the stored flag.
        activity.view<Switch>(R.id.switch_display).performClick()
        assertEquals(V2RayVpnService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        service.destroy()
        assertFalse(core.isRunning)
        assertFalse(MmkvManager.decodeRunning())
        activity.awaitStatus(R.string.vpn_disabled)
        assertEquals("00:00:00", activity.view<TextView>(R.id.timer).text)

        // A fresh launch after disconnecting must not think the VPN is still running.
        launch().awaitStatus(R.string.vpn_disabled)
    }

    @Test
    fun socialOnlyRoutingReconnectsWithGeositeRules() {
        pay()
        val activity = launch()
        activity.connect()
        activity.view<Switch>(R.id.switch_routing).performClick()
        // peek does not consume the intent, so hostStartsVpn below can still take it.
        waitUntil("reconnected with routing") { shadowOf(app).peekNextStartedService() != null }
        val intent = shadowOf(app).peekNextStartedService()
        assertNotNull(intent.getStringExtra(V2RayServiceManager.EXTRA_ROUTING))
        assertTrue(File(Utils.userAssetPath(app), "geosite.dat").exists())
        val core = hostStartsVpn().get().core!!
        assertTrue(core.isRunning)
        assertTrue(core.configureFileContent.contains("geosite:telegram"))
        val timer = activity.view<TextView>(R.id.timer)
        val before = seconds(timer.text)
        idle(3000)
        // A 3-second idle is allowed to move the timer by 2 to 4 seconds, which tolerates rounding
        // at either end.
        assertTrue("ticked from $before to ${timer.text}", seconds(timer.text) - before in 2..4)

        // The routing choice is stored, so a new launch shows the routing row with its switch
        // still on.
        launch().let { restarted ->
            waitUntil("routing switch shown") { restarted.view<View>(R.id.routing).visibility == View.VISIBLE }
            assertTrue(restarted.view<Switch>(R.id.switch_routing).isChecked)
        }
    }

    @Test
    fun tunnelStoppedOutsideTheAppTurnsTheSwitchOff() {
        pay()
        val activity = launch()
        activity.connect().destroy()
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).removeNetwork(ShadowNetwork.newInstance(VPN_NET_ID))
        activity.view<View>(R.id.ib_refresh).performClick()
        activity.awaitStatus(R.string.vpn_disabled)
        assertFalse(activity.view<Switch>(R.id.switch_display).isChecked)
    }

    @Test
    fun routingAloneIsStoredWithoutConnecting() {
        pay()
        val activity = launch()
        activity.awaitStatus(R.string.vpn_disabled)
        activity.view<Switch>(R.id.switch_routing).performClick()
        idle(500)
        assertNull(shadowOf(app).nextStartedService)
        assertEquals(app.getString(R.string.vpn_disabled), activity.status)
    }

    @Test
    fun connectRefusedWhenDaysRanOut() {
        pay()
        val activity = launch()
        activity.awaitStatus(R.string.vpn_disabled)
        moveBackendClock(31)
        activity.view<Switch>(R.id.switch_display).performClick()
        waitUntil("refusal shown") { activity.status == "No paid days left" }
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun restartWhileRunningShowsEnabledWithTimerFromStart() {
        pay()
        launch().connect()
        val restarted = launch()
        restarted.awaitStatus(R.string.vpn_enabled)
        idle(1500)
        assertTrue(restarted.view<TextView>(R.id.timer).text != "00:00:00")
    }

    @Test
    fun routingInfoSheet() {
        val activity = launch()
        activity.view<View>(R.id.routing_info).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as BottomSheetDialog
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.action)!!.performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun refreshReloadsThePanel() {
        val activity = launch()
        activity.awaitStatus(R.string.vpn_pay_subscription)
        pay()
        activity.view<View>(R.id.ib_refresh).performClick()
        activity.awaitStatus(R.string.vpn_disabled)
    }

    private companion object {
        /**
         * Shared by hostStartsVpn and the removal in tunnelStoppedOutsideTheAppTurnsTheSwitchOff,
         * so both refer to the same network.
         */
        const val VPN_NET_ID = 77
    }
}

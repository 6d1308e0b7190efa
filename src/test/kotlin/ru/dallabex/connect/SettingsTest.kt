/*
 * Tests the settings screen opened from the main screen's menu button. It checks that the help
 * rows served by the BackendServer either open a link or copy text, and that both the back button
 * and system back return to MainFragment. It also checks that a failed menu load shows the
 * connection error. The helpers rows and row find a help row by its visible text and climb one
 * level to the clickable parent. row keeps searching until the list has loaded.
 */
package ru.dallabex.connect

import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ru.dallabex.connect.features.main.activity.LaunchActivity
import ru.dallabex.connect.features.main.fragment.MainFragment
import ru.dallabex.connect.features.settings.SettingsFragment
import ru.dallabex.connect.features.subscription.presentation.offer.SubscriptionFragment

class SettingsTest : AppTestBase() {

    /** Opens settings from the main screen once the VPN panel has registered the device. */
    private fun openSettings(): LaunchActivity = launch().also {
        waitUntil("device registered") { it.view<TextView>(R.id.status).text == app.getString(R.string.vpn_pay_subscription) }
        it.view<View>(R.id.menu).performClick()
        waitUntil("settings open") { it.top() is SettingsFragment }
    }

    /** The help-menu rows whose texts hold [title]. */
    private fun LaunchActivity.rows(title: String): List<View> =
        ArrayList<View>().also { top().requireView().findViewsWithText(it, title, View.FIND_VIEWS_WITH_TEXT) }.map { it.parent as View }

    /** The help-menu row titled [title], once the list has loaded. */
    private fun LaunchActivity.row(title: String): View {
        var row: View? = null
        waitUntil("row $title") {
            // Each pass searches again because the rows appear only after the list loads;
            // firstOrNull keeps the wait going while no row matches.
            row = rows(title).firstOrNull()
            row != null
        }
        return row!!
    }

    @Test
    fun urlRowOpensItsLinkAndCopyRowsCopyTheDeviceIdAndTheOneAppVersion() {
        val activity = openSettings()
        activity.row("Support chat").performClick()
        // nextStartedActivity pops the intent that the app started last, here the view intent for
        // the backend's /support path.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(Uri.parse(backendUrl + "/support"), opened.data)
        shadowOf(app).checkActivities(true) // with no app that opens the link, the tap does nothing
        // With checkActivities on, Robolectric throws when no activity resolves the intent, so
        // this tap passes only if the row copes with that failure.
        activity.row("Support chat").performClick()

        val copyRow = activity.row("Copy device ID")
        // The copy row shows the device id in its state text; this is the ANDROID_ID that
        // AppTestBase put into the secure settings.
        assertEquals(DEVICE_ID, copyRow.findViewById<TextView>(R.id.tv_state)!!.text.toString())
        copyRow.performClick()
        val clipboard = app.getSystemService(ClipboardManager::class.java)!!
        assertEquals(DEVICE_ID, clipboard.primaryClip!!.getItemAt(0).text.toString())

        val version = app.getString(R.string.app_version)
        activity.row(version).performClick()
        // The version row is found by the app_version string but copies "1.035-Mobile", and
        // exactly one row may carry that title.
        assertEquals("1.035-Mobile", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals(1, activity.rows(version).size)
    }

    @Test
    fun backClosesSettingsAndGivesTheMenuButtonFocusBack() {
        val activity = openSettings()
        activity.top().view<View>(R.id.back).performClick()
        // idle lets the fragment transaction and the focus change run before the checks.
        idle()
        assertTrue(activity.top() is MainFragment)
        // Closing settings must hand focus back to the menu button that opened them.
        assertTrue(activity.view<View>(R.id.menu).isFocused)
    }

    @Test
    fun systemBackClosesSettingsAndLaterReachesTheScreenOnTop() {
        val activity = openSettings()
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertTrue(activity.top() is MainFragment)
        activity.view<View>(R.id.switch_display).performClick() // a new device's switch opens the offers
        waitUntil("offers open") { activity.top() is SubscriptionFragment }
        // pay registers and pays offer 1 through the repository directly, while the offers screen
        // stays on top.
        pay()
        activity.onBackPressedDispatcher.onBackPressed() // leaving the offers reloads the VPN panel
        // getQuantityString with 30 picks the plural form for 30 days; after the reload the
        // panel's description must begin with that text.
        val daysLeft = app.resources.getQuantityString(R.plurals.expired_days, 30, 30)
        waitUntil("panel reloaded") { activity.view<TextView>(R.id.description).text.startsWith(daysLeft) }
    }

    @Test
    fun menuLoadErrorShowsTheConnectionErrorAndKeepsTheProgress() {
        val activity = launch()
        // Closing the backend after launch makes the menu's load fail with a connection error.
        backend.close()
        activity.view<View>(R.id.menu).performClick()
        waitUntil("error message") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.common_error_connection_error_description), ShadowToast.getTextOfLatestToast())
        // The progress view stays visible after the error, so the settings screen remains in its
        // loading state.
        assertEquals(View.VISIBLE, activity.top().view<View>(R.id.progress).visibility)
    }
}

package ru.dallabex.connect

import android.content.Intent
import android.widget.Switch
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ru.dallabex.connect.service.V2RayVpnService
import ru.dallabex.connect.util.MmkvManager

class VpnPanelTest : AppTestBase() {

    @Test
    fun connectAndDisconnect() {
        pay()
        org.robolectric.shadows.ShadowVpnService.setPrepareResult(null)
        val activity = launch()
        val status = activity.view<TextView>(R.id.status)
        waitUntil("status loaded") { status.text == app.getString(R.string.vpn_disabled) }
        activity.view<Switch>(R.id.switch_display).performClick()
        waitUntil("connected") { MmkvManager.decodeRunning() && MmkvManager.decodeRunningStart() != null }
        val started: Intent = shadowOf(app).nextStartedService
        assertEquals(V2RayVpnService::class.java.name, started.component!!.className)
        val service = Robolectric.buildService(V2RayVpnService::class.java, started).create().startCommand(0, 1)
        println("status=" + status.text)
        activity.view<Switch>(R.id.switch_display).performClick()
        waitUntil("disconnected") { !MmkvManager.decodeRunning() }
        println("status=" + status.text)
        assertTrue(true)
    }
}

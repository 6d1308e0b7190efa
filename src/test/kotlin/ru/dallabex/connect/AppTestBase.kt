package ru.dallabex.connect

import android.app.Activity
import android.os.Looper
import android.view.View
import android.provider.Settings
import androidx.fragment.app.Fragment
import com.android.billingclient.api.Purchase
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.dallabex.connect.di.DataModule
import ru.dallabex.connect.features.main.activity.LaunchActivity
import ru.dallabex.connect.features.vpn.domain.repo.VpnRepo
import ru.dallabex.stub.backend.BackendServer

/**
 * The app under Robolectric against the backend stand-in on 127.0.0.1, on a device with an id.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    protected val backend = BackendServer()
    protected val app get() = RuntimeEnvironment.getApplication()
    protected val backendUrl: String get() = System.getProperty(DataModule.BASE_URL_SETTING)!!

    @Before
    fun startBackend() {
        System.setProperty(DataModule.BASE_URL_SETTING, backend.start())
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, DEVICE_ID)
    }

    @After
    fun stopApp() {
        stopKoin()
        backend.close()
    }

    protected fun launch(): LaunchActivity =
        Robolectric.buildActivity(LaunchActivity::class.java).setup().get().also { idle() }

    protected fun <T : View> Activity.view(id: Int): T = findViewById<T>(id)!!

    /** The screen on top of the activity's container (screens open on top of their callers). */
    protected fun LaunchActivity.top(): Fragment = supportFragmentManager.findFragmentById(R.id.container)!!

    protected fun <T : View> Fragment.view(id: Int): T = requireView().findViewById<T>(id)!!

    /** Runs the main looper for a while, letting network answers come back. */
    protected fun idle(millis: Long = 300) {
        repeat((millis / 50).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    protected fun waitUntil(what: String, condition: () -> Boolean) {
        repeat(200) {
            if (condition()) return
            idle(50)
        }
        fail("Timed out waiting for $what")
    }

    /** Runs [block] on the main thread, as the app's own coroutines do, and waits for it. */
    protected fun <T> onMain(block: suspend () -> T): T {
        @Suppress("OPT_IN_USAGE")
        val result = GlobalScope.async(Dispatchers.Main) { block() }
        waitUntil("main-thread call") { result.isCompleted }
        @Suppress("OPT_IN_USAGE")
        return result.getCompleted()
    }

    protected val repo: VpnRepo get() = KoinJavaComponent.get(VpnRepo::class.java)

    /** Registers the device and pays [offerId] through Google Play, as a confirmed purchase. */
    protected fun pay(offerId: Long = 1, token: String = "purchase-$offerId") {
        onMain { repo.load("", false) }
        backend.confirmPurchase(token)
        onMain { repo.handleGooglePurchase(purchase(token), offerId.toString()) }
    }

    protected fun purchase(token: String) =
        Purchase("""{"orderId":"order-$token","purchaseToken":"$token","purchaseState":1,"acknowledged":true}""", "")

    companion object {
        const val DEVICE_ID = "test-device"
    }
}

/*
 * Starts LaunchActivity under Robolectric with native graphics against a freshly started
 * BackendServer and lets the main looper run. It then prints every visible, non-blank text on the
 * screen and tries to save a PNG of it, and it asserts nothing. BackendServer is closed by use
 * when the test ends, and stopKoin clears the app's Koin context, as AppTestBase does after each
 * test.
 */
package ru.dallabex.connect

import android.graphics.Bitmap
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import ru.dallabex.connect.di.DataModule
import ru.dallabex.connect.features.main.activity.LaunchActivity
import ru.dallabex.stub.backend.BackendServer

/**
 * Starts the app as the device would, against the backend stand-in, and prints the main screen.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartExample {

    @Test
    fun start() = BackendServer().use { backend ->
        System.setProperty(DataModule.BASE_URL_SETTING, backend.start())
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "example-device")
        val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        // Thirty rounds of 100 ms looper time plus a 50 ms real sleep give the network answers 3 s
        // of looper time and about 1.5 s of wall time.
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        val root = activity.window.decorView
        println("Visible texts of the main screen:")
        texts(root).forEach { println("  $it") }
        // runCatching swallows a failed drawing or file write, for example createBitmap throwing
        // on a zero-sized view or a missing target folder, so the texts are still printed.
        runCatching {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(android.graphics.Canvas(bitmap))
            File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: target/start-screen.png")
        }
        stopKoin()
    }

    /**
     * Walks the view tree depth first in child order. A hidden view hides its whole subtree, and
     * only TextViews with non-blank text, buttons among them, are listed.
     */
    private fun texts(view: View): List<String> = when {
        !view.isVisible -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }
}

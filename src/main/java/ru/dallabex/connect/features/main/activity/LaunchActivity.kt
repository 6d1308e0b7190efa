/*
 * Hosts every screen in one container and wires Cicerone navigation to it. On first creation it
 * sets the main screen as the root. The navigator is attached to the shared holder only between
 * onResumeFragments and onPause, so router commands change fragments while the activity is in the
 * foreground. Back presses go to the fragment on top first, then to the router.
 */
package ru.dallabex.connect.features.main.activity

import android.os.Bundle
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import com.github.terrakok.cicerone.NavigatorHolder
import org.koin.android.ext.android.inject
import ru.dallabex.connect.R
import ru.dallabex.connect.core.presentation.navigation.ContractRouter
import ru.dallabex.connect.core.presentation.navigation.CustomAppNavigator
import ru.dallabex.connect.core.presentation.navigation.contract.CreateParams
import ru.dallabex.connect.features.main.fragment.MainFragment
import ru.dallabex.navigation.BackPressConsumer
import ru.dallabex.navigation.model.NoParams

/**
 * The app's only activity: hosts the screens in `container`, the main screen first.
 */
class LaunchActivity : AppCompatActivity(R.layout.activity_launch) {

    private val router: ContractRouter by inject()
    private val navigatorHolder: NavigatorHolder by inject()
    private val navigator by lazy { CustomAppNavigator(this, R.id.container) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped on recreation because the fragment manager restores the existing screens;
        // setting a new root again would replace them.
        if (savedInstanceState == null) {
            router.newRootScreen(CreateParams(MainFragment::class.java, NoParams).createScreen())
        }
        // The screen on top takes the press first; what it leaves goes to the router.
        onBackPressedDispatcher.addCallback(this) {
            val top = supportFragmentManager.findFragmentById(R.id.container) as? BackPressConsumer
            if (top?.onBackPressed() != true) router.exit()
        }
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        navigatorHolder.setNavigator(navigator)
    }

    override fun onPause() {
        navigatorHolder.removeNavigator()
        super.onPause()
    }
}

/*
 * Extends Cicerone's AppNavigator so that each batch of commands first force-hides the keyboard,
 * and each single command is followed by flushing pending fragment transactions. ModalWindow
 * fragments get special handling. CloseModalScreens and back() dismiss modal windows on top of the
 * fragment list instead of popping them directly. Each dismissal is queued on the activity's
 * lifecycle scope before the parent's back runs.
 */
package ru.dallabex.connect.core.presentation.navigation

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.github.terrakok.cicerone.Command
import com.github.terrakok.cicerone.androidx.AppNavigator
import ru.dallabex.connect.core.util.hideKeyboard
import ru.dallabex.navigation.ModalWindow
import ru.dallabex.navigation.model.CloseModalScreens

class CustomAppNavigator(
    activity: FragmentActivity,
    containerId: Int,
    fragmentManager: FragmentManager = activity.supportFragmentManager,
    fragmentFactory: FragmentFactory = fragmentManager.fragmentFactory,
) : AppNavigator(activity, containerId, fragmentManager, fragmentFactory) {

    override fun applyCommands(commands: Array<out Command>) {
        hideKeyboard(activity, forceHide = true)
        super.applyCommands(commands)
    }

    override fun applyCommand(command: Command) {

        when (command) {
            CloseModalScreens -> {
                // Walks from the newest fragment down and stops at the first non-modal one, so [A,
                // M1, M2] closes M2 then M1 but keeps A.
                fragmentManager.fragments
                    .reversed()
                    .takeWhile { it is ModalWindow }
                    .forEach { back(it as ModalWindow) }
            }
            else -> {
                super.applyCommand(command)
            }
        }

        /**
         * Execute pending transactions so that we can immediately call manager.findFragmentById() to manipulate
         * fragments (ModalWindow) if needed.
         */
        fragmentManager.executePendingTransactions()
    }

    override fun back() {
        val endFragment = fragmentManager.fragments.lastOrNull()

        if (endFragment is ModalWindow) back(endFragment)
        else super.back()
    }

    private fun back(window: ModalWindow) {
        // Waits until the activity is started. runCatching swallows any failure, so if dismiss
        // throws, super.back() is skipped.
        activity.lifecycleScope.launchWhenStarted {
            kotlin.runCatching {
                // Dismiss Modal window first
                window.dismiss()
                // Call parent's implementation if dismissal was OK
                super.back()
            }
        }
    }

}

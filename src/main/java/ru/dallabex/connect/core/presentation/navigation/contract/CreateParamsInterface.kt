/*
 * A Parcelable description of a screen to open, able to build either a Cicerone Screen with result
 * key and container flags, or a plain Fragment.
 */
package ru.dallabex.connect.core.presentation.navigation.contract

import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.github.terrakok.cicerone.Screen

interface CreateParamsInterface: Parcelable {
    fun createScreen(
        resultKey: String = "ignoreResult",
        clearContainer: Boolean = false,
        enableLifecycle: Boolean = false
    ): Screen

    fun createFragment(): Fragment
}

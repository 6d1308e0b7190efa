/*
 * Declares navigation to SettingsFragment with no parameters, returning BlankResult, a parcelable
 * singleton that carries no data.
 */
package ru.dallabex.connect.features.settings

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.dallabex.connect.core.presentation.navigation.contract.NavigationContract
import ru.dallabex.navigation.model.NoParams

object SettingsNavigationContract:
    NavigationContract<NoParams, SettingsNavigationContract.BlankResult>(SettingsFragment::class) {

    @Parcelize
    data object BlankResult : Parcelable
}

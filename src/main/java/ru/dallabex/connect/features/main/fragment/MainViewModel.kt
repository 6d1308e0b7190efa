/*
 * Main screen view model: it starts from a default MainState, opens settings through a launcher
 * obtained from the base view model and passes refresh taps straight to the VPN component without
 * changing state.
 */
package ru.dallabex.connect.features.main.fragment

import ru.dallabex.connect.core.presentation.mvi.BaseViewModel
import ru.dallabex.connect.core.presentation.mvi.ScreenLauncher
import ru.dallabex.connect.core.presentation.navigation.ContractRouter
import ru.dallabex.connect.features.settings.SettingsNavigationContract
import ru.dallabex.connect.features.vpn.presentation.VpnComponentInterface
import ru.dallabex.connect.main_impl.presentation.MainState
import ru.dallabex.navigation.model.NoParams
import ru.dallabex.navigation.model.RequestParams

internal class MainViewModel(
    router: ContractRouter,
    requestParams: RequestParams,
    private val vpnInterface: VpnComponentInterface,
) :
    BaseViewModel<MainState, MainEvent>(router, requestParams) {

    /**
     * Built as a property, so it is registered during construction, before any click can reach
     * launch; the lambda sends RestoreFocus to the screen whenever registerScreen invokes it.
     */
    private val settingsLauncher: ScreenLauncher<NoParams> = registerScreen(SettingsNavigationContract) {
        sendEvent(MainEvent.RestoreFocus)
    }

    override fun createInitialState(): MainState = MainState()

    fun onSettingsClicked() {
        launch(settingsLauncher)
    }

    fun refreshClicked() {
        vpnInterface.refreshClicked()
    }
}

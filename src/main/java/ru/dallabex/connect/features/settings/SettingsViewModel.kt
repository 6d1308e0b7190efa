/*
 * Loads the settings menu from the VPN repository and keeps it in screen state, turning item
 * actions into one-off events. loadMenu runs the repository call in viewModelScope. An error is
 * shown as a popup. On success, the data is mapped into a view item whose callbacks send
 * OpenAppWithLink or CopyTextToClipboard events, and the state is then replaced. Back press leaves
 * the screen with a blank result.
 */
package ru.dallabex.connect.features.settings

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

import ru.dallabex.connect.core.presentation.mvi.BaseViewModel
import ru.dallabex.connect.core.presentation.mvi.ShowErrorType
import ru.dallabex.connect.core.presentation.navigation.ContractRouter
import ru.dallabex.connect.features.settings.mapper.map
import ru.dallabex.connect.features.vpn.domain.repo.VpnRepo
import ru.dallabex.connect.features.webview.WebViewNavigationContract
import ru.dallabex.navigation.model.RequestParams
import ru.dallabex.util.CallResult

class SettingsViewModel(
    router: ContractRouter,
    requestParams: RequestParams,
    private val vpnRepo: VpnRepo
) : BaseViewModel<SettingsState, SettingsEvent>(router, requestParams) {

    private val webViewLauncher = registerScreen(WebViewNavigationContract) { }

    /**
     * The menu item starts as null and stays null until a loadMenu call succeeds.
     */
    override fun createInitialState(): SettingsState = SettingsState(null)

    fun loadMenu() {
        viewModelScope.launch {
            when (val result = vpnRepo.menu()) {
                is CallResult.Error -> onError(ShowErrorType.Popup, result.error)
                is CallResult.Success -> {
                    // The first lambda receives a link URL and the second receives text to copy,
                    // so their order must match the map signature.
                    val settingsViewItem = result.data.map(
                        { url ->
                            sendEvent(
                                SettingsEvent.OpenAppWithLink(url)
                            )
                        }, { text -> sendEvent(SettingsEvent.CopyTextToClipboard(text)) }
                    )
                    updateState { it.copy(settingsViewItem) }
                }
            }
        }
    }

    override fun onBackPressed(): Boolean {
        exitWithResult(
            SettingsNavigationContract.createResult(SettingsNavigationContract.BlankResult)
        )
        return true
    }

}

/*
 * Declares the Koin definitions for navigation and for each screen's view model. One Cicerone
 * instance is created when the module is built, and its router and navigator holder are exposed as
 * singletons. That way the router screens send commands to and the holder the activity attaches
 * its navigator to belong together. Each view model definition takes its parameters from the
 * caller by position and resolves the rest with get().
 */
package ru.dallabex.connect.di

import com.github.terrakok.cicerone.Cicerone
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import ru.dallabex.connect.core.presentation.navigation.ContractRouter
import ru.dallabex.connect.features.main.fragment.MainViewModel
import ru.dallabex.connect.features.settings.SettingsViewModel
import ru.dallabex.connect.features.subscription.presentation.offer.SubscriptionViewModel
import ru.dallabex.connect.features.subscription.presentation.qr_code.QrCodeNavigationContract
import ru.dallabex.connect.features.subscription.presentation.qr_code.QrCodeViewModel
import ru.dallabex.connect.features.vpn.presentation.VpnViewModel
import ru.dallabex.connect.features.webview.WebViewNavigationContract
import ru.dallabex.connect.features.webview.WebViewViewModel
import ru.dallabex.navigation.model.RequestParams

/**
 * The router and the screens' view models; a view model gets its screen's request params, then
 * its screen params, as `viewModel(...)` in ViewModelDi.kt passes them.
 */
object AppModule {
    operator fun invoke() = module {
        // Created outside the definitions so both singles below read the same instance; creating
        // it inside each lambda would give the router and the holder separate Cicerones.
        val cicerone = Cicerone.create(ContractRouter())
        single { cicerone.router }
        single { cicerone.getNavigatorHolder() }

        viewModel { (requestParams: RequestParams) -> VpnViewModel(get(), requestParams, get(), get()) }
        viewModel { (requestParams: RequestParams) -> SettingsViewModel(get(), requestParams, get()) }
        viewModel { (requestParams: RequestParams) -> SubscriptionViewModel(get(), requestParams, get(), get(), get()) }
        viewModel { (requestParams: RequestParams) -> MainViewModel(get(), requestParams, get()) }
        viewModel { (requestParams: RequestParams, params: QrCodeNavigationContract.Params) ->
            QrCodeViewModel(get(), requestParams, params)
        }
        viewModel { (requestParams: RequestParams, params: WebViewNavigationContract.Params) ->
            WebViewViewModel(get(), requestParams, params)
        }
    }
}

/*
 * Maps screen outcomes to navigation results. Each public method calls exitWithResult with one
 * Result variant, and the initial state only copies the link from the params. The fragment calls
 * these methods when the back icon is clicked or when it detects a redirect away from the payment
 * pages.
 */
package ru.dallabex.connect.features.webview

import ru.dallabex.connect.core.presentation.mvi.BaseViewModel
import ru.dallabex.connect.core.presentation.navigation.ContractRouter
import ru.dallabex.navigation.model.RequestParams

class WebViewViewModel(
    router: ContractRouter,
    requestParams: RequestParams,
    private val params: WebViewNavigationContract.Params
) : BaseViewModel<WebViewState, WebViewEvent>(router, requestParams) {

    override fun createInitialState(): WebViewState {
        return WebViewState(url = params.link)
    }

    /**
     * Back gives None, which differs from Canceled; Canceled means a redirect left the payment
     * pages with no success or failure prefix.
     */
    override fun onBackPressed(): Boolean {
        exitWithResult(
            WebViewNavigationContract.createResult(
                WebViewNavigationContract.Result.None
            )
        )
        // True marks the back press as handled; the fragment's icon click ignores this value.
        return true
    }

    /**
     * Success, Failed and Canceled are new instances on each call, while None is a single object.
     */
    fun paidSuccess() {
        exitWithResult(
            WebViewNavigationContract.createResult(
                WebViewNavigationContract.Result.Success()
            )
        )
    }

    fun paidFail() {
        exitWithResult(
            WebViewNavigationContract.createResult(
                WebViewNavigationContract.Result.Failed()
            )
        )
    }

    fun paidCanceled() {
        exitWithResult(
            WebViewNavigationContract.createResult(
                WebViewNavigationContract.Result.Canceled()
            )
        )
    }
}

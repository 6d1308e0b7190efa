/*
 * Declares the screen's navigation contract: Params carries the page link and an optional merchant
 * substring, and Result carries the outcome back to the caller.
 */
package ru.dallabex.connect.features.webview

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.dallabex.connect.core.presentation.navigation.contract.NavigationContract

object WebViewNavigationContract : NavigationContract<WebViewNavigationContract.Params, WebViewNavigationContract.Result>(
    WebViewFragment::class
) {
    @Parcelize
    data class Params(
        val link: String,
        val merchant: String? = null
    ) : Parcelable

    sealed class Result : Parcelable {
        @Parcelize
        class Success : Result()

        @Parcelize
        class Canceled : Result()

        @Parcelize
        class Failed : Result()

        @Parcelize
        object None : Result()
    }
}

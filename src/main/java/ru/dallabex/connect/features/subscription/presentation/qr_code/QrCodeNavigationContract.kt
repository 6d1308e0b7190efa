/*
 * Declares how the QR screen is opened and what it returns: it takes a link and offer text as
 * Params and finishes with either Complete or Canceled.
 */
package ru.dallabex.connect.features.subscription.presentation.qr_code

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.dallabex.connect.core.presentation.navigation.contract.NavigationContract

object QrCodeNavigationContract : NavigationContract<QrCodeNavigationContract.Params, QrCodeNavigationContract.Result>(QrCodeFragment::class) {

    @Parcelize
    data class Params(
        val link: String,
        val offer: String
    ) : Parcelable

    /**
     * Both outcomes are parcelable singletons that carry no data.
     */
    sealed class Result : Parcelable {

        @Parcelize
        data object Complete : Result()

        @Parcelize
        data object Canceled : Result()
    }
}

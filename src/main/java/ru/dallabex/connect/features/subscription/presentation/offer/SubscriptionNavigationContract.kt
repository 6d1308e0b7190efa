/*
 * Binds SubscriptionFragment to a navigation contract that takes no input and returns a Parcelable
 * Result, so the outcome, None or PaymentSuccess, can travel in a Bundle.
 */
package ru.dallabex.connect.features.subscription.presentation.offer

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import ru.dallabex.connect.core.presentation.navigation.contract.NavigationContract
import ru.dallabex.navigation.model.NoParams

object SubscriptionNavigationContract :
    NavigationContract<NoParams, SubscriptionNavigationContract.Result>(SubscriptionFragment::class) {

    sealed class Result : Parcelable {
        @Parcelize
        data object None : Result()
        @Parcelize
        data object PaymentSuccess : Result()
    }
}

/*
 * Declares one entry point that takes a parcelable deep-link result to navigate with.
 */
package ru.dallabex.navigation.model

interface DeepLinkNavigator {
    fun navigateToDeepLink(iDeepLinkResult: IDeepLinkResult)
}

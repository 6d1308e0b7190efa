/*
 * Makes deep-link results Parcelable so they can be carried in Bundles.
 */
package ru.dallabex.navigation.model

import android.os.Parcelable

interface IDeepLinkResult : Parcelable

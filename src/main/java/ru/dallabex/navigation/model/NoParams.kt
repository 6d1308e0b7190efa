package ru.dallabex.navigation.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A singleton with no fields; parceling writes no data and restores the same object.
 */
@Parcelize
object NoParams : Parcelable

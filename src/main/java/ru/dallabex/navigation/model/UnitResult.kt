package ru.dallabex.navigation.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A field-free result; parceling it carries nothing beyond its type.
 */
@Parcelize
object UnitResult : Parcelable

/*
 * Contract for reading a typed Parcelable result back from a Bundle; a null result is allowed.
 */
package ru.dallabex.connect.core.presentation.navigation.contract

import android.os.Bundle
import android.os.Parcelable

interface GetResultInterface<R : Parcelable> {
    fun parseResult(bundle: Bundle): R?
}

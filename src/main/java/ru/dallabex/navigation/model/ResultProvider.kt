/*
 * Lets a GetResultInterface pull a typed result; consumeResult builds on getResult and calls
 * consume only when that result is non-null.
 */
package ru.dallabex.navigation.model

import android.os.Parcelable
import ru.dallabex.connect.core.presentation.navigation.contract.GetResultInterface

interface ResultProvider {
    fun <R : Parcelable> getResult(getResult: GetResultInterface<out R>): R?

    fun <R : Parcelable> consumeResult(getResultInterface: GetResultInterface<out R>, consume: ((R) -> Unit)) {
        getResult(getResultInterface)?.let(block = consume)
    }
}

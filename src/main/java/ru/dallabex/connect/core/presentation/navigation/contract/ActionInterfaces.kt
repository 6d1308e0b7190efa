/*
 * Builds a placeholder contract whose createParams and getResult both throw IllegalStateException
 * with the given message as soon as they are used.
 */
package ru.dallabex.connect.core.presentation.navigation.contract

import android.os.Parcelable

fun <P: Parcelable, R: Parcelable> errorNavigationContract(error: String) = object : NavigationContractApi<P, R> {
    override fun createParams(params: P): CreateParamsInterface = error(error)

    override val getResult: GetResultInterface<R>
        get() = error(error)
}

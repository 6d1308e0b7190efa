/*
 * Full contract for a screen's own side, adding result creation and params reading to the
 * caller-side API it extends.
 */
package ru.dallabex.connect.core.presentation.navigation.contract

import android.os.Parcelable

interface NavigationContractInterface<P: Parcelable, R: Parcelable> : NavigationContractApi<P, R> {
    fun createResult(result: R): CreateResultInterface
    override fun createParams(params: P): CreateParamsInterface
    override val getResult: GetResultInterface<R>
    val getParams: GetParamsInterface<P>
}

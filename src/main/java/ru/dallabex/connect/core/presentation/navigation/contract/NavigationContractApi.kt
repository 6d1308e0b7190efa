/*
 * Minimal caller-side contract: build params to open a screen and parse its result.
 */
package ru.dallabex.connect.core.presentation.navigation.contract

import android.os.Parcelable

interface NavigationContractApi<P: Parcelable, R: Parcelable> {
    val getResult: GetResultInterface<R>
    fun createParams(params: P): CreateParamsInterface
}

/*
 * Adapts a contract written for inner param and result types to outer ones. Outgoing params pass
 * through paramsMapper before the wrapped contract builds them, and a parsed inner result passes
 * through resultMapper.
 */
package ru.dallabex.connect.core.presentation.navigation.contract

import android.os.Bundle
import android.os.Parcelable

class NavigationApiMapper<P : Parcelable, R : Parcelable, PD : Parcelable, RD : Parcelable>(
    private val contract: NavigationContractApi<in PD, out RD>,
    private val paramsMapper: (P) -> PD,
    private val resultMapper: (RD) -> R,
): NavigationContractApi<P, R> {

    override fun createParams(params: P): CreateParamsInterface =
        contract.createParams(paramsMapper(params))

    override val getResult: GetResultInterface<R> = object : GetResultInterface<R> {
        // A null inner result stays null, so resultMapper runs only on a non-null value.
        override fun parseResult(bundle: Bundle): R? =
            this@NavigationApiMapper.contract.getResult
                .parseResult(bundle)
                ?.let(resultMapper)
    }
}

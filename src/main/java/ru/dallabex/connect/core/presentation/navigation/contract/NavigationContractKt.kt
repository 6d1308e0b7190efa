@file:JvmName("NavigationContractKt")

package ru.dallabex.connect.core.presentation.navigation.contract

import android.os.Parcelable
import ru.dallabex.navigation.model.NoParams
import ru.dallabex.navigation.model.NoResult

/**
 * Wraps this contract so callers work with their own P and R types.
 */
fun<P: Parcelable, R: Parcelable, PD: Parcelable, RD: Parcelable>
    NavigationContractApi<in PD, out RD>.map(
        paramsMapper: (P) -> PD,
        resultMapper: (RD) -> R,
) = NavigationApiMapper(
    this,
    paramsMapper = paramsMapper,
    resultMapper = resultMapper,
)

/**
 * Contracts without a result pass the NoResult value through unchanged.
 */
fun<P: Parcelable, PD: Parcelable> NavigationContractApi<in PD, out NoResult>.mapParams(
    paramsMapper: (P) -> PD
) = map(
    paramsMapper = paramsMapper,
    resultMapper = { it }
)

fun<PD: Parcelable>NavigationContractApi<in PD, out NoResult>.mapNoParams(
    paramsMapper: (NoParams) -> PD
) = mapParams(paramsMapper)


fun<PD: Parcelable, R: Parcelable, RD: Parcelable>NavigationContractApi<in PD, out RD>.mapNoParams(
    paramsMapper: (NoParams) -> PD,
    resultMapper: (RD) -> R
) = map(
    paramsMapper = paramsMapper,
    resultMapper = resultMapper,
)

/**
 * NoParams passes through unchanged; only the result is converted.
 */
fun<R: Parcelable, RD: Parcelable> NavigationContractApi<in NoParams, out RD>.mapResult(
    resultMapper: (RD) -> R,
): NavigationApiMapper<NoParams, R, NoParams, RD> = map(
    paramsMapper = { it },
    resultMapper = resultMapper,
)

/*
 * Ties a contract's params and results to one Fragment class. Extension helpers wrap any
 * NavigationContractApi in NavigationApiMapper to change its param or result types.
 */
package ru.dallabex.connect.core.presentation.navigation.contract

import android.os.Parcelable
import androidx.fragment.app.Fragment
import kotlin.reflect.KClass
import ru.dallabex.navigation.model.NoParams
import ru.dallabex.navigation.model.NoResult

/**
 * Every helper receives the same fragmentClazz, so params and results are keyed to one screen;
 * getParams and getResult are built once, at construction.
 */
abstract class NavigationContract<P : Parcelable, R : Parcelable>(
    private val fragmentClazz: KClass<out Fragment>
): NavigationContractInterface<P, R> {

    override val getParams: GetParamsInterface<P> = GetParams(fragmentClazz)

    override fun createParams(params: P): CreateParamsInterface =
        CreateParams(fragmentClazz.java, params)

    override fun createResult(result: R): CreateResultInterface =
        CreateResult(fragmentClazz, result)

    override val getResult: GetResultInterface<R> = GetResult(fragmentClazz)
}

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
 * For contracts with NoResult the result mapper is the identity, so only params are converted.
 */
fun<P: Parcelable, PD: Parcelable> NavigationContractApi<in PD, out NoResult>.mapParams(
    paramsMapper: (P) -> PD
) = map(
    paramsMapper = paramsMapper,
    resultMapper = { it }
)

/**
 * Lets a caller pass NoParams while the wrapped contract expects PD.
 */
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
 * The params mapper is the identity, so the caller's NoParams reach the wrapped contract
 * unchanged.
 */
fun<R: Parcelable, RD: Parcelable> NavigationContractApi<in NoParams, out RD>.mapResult(
    resultMapper: (RD) -> R,
): NavigationApiMapper<NoParams, R, NoParams, RD> = map(
    paramsMapper = { it },
    resultMapper = resultMapper,
)

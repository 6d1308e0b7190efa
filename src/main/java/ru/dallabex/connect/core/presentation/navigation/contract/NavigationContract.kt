package ru.dallabex.connect.core.presentation.navigation.contract

import android.os.Parcelable
import androidx.fragment.app.Fragment
import kotlin.reflect.KClass

/**
 * All four helpers are built from the same fragment class, tying params and result to that one
 * destination.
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

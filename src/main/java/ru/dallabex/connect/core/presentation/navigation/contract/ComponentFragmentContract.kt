package ru.dallabex.connect.core.presentation.navigation.contract

import android.os.Parcelable
import androidx.fragment.app.Fragment
import kotlin.reflect.KClass

/**
 * One fragment class per contract: createParams stores P under "params" and getParams reads it
 * back.
 */
class ComponentFragmentContract<I, P: Parcelable>(
    private val fragmentClazz: KClass<out Fragment>
) : ComponentFragmentContractInterface<I, P> {

    override val getParams: GetParamsInterface<P> = GetParams(fragmentClazz)
    override fun createParams(params: P): CreateParamsInterface = CreateParams(fragmentClazz.java, params)
}

/*
 * Binds one fragment class to both parameter helpers: getParams reads P back from that fragment's
 * arguments, and createParams wraps P with the class into a CreateParams. The reified factory lets
 * callers name the fragment type F, which must implement InterfaceFragment<I>.
 */
package ru.dallabex.connect.core.presentation.navigation.contract

import android.os.Parcelable
import androidx.fragment.app.Fragment
import kotlin.reflect.KClass
import ru.dallabex.navigation.contract.InterfaceFragment

class ComponentFragmentContract<I, P: Parcelable>(
    private val fragmentClazz: KClass<out Fragment>
) : ComponentFragmentContractInterface<I, P> {

    override val getParams: GetParamsInterface<P> = GetParams(fragmentClazz)
    override fun createParams(params: P): CreateParamsInterface = CreateParams(fragmentClazz.java, params)
}

inline fun <I, reified P: Parcelable, reified F> ComponentFragmentContract(): ComponentFragmentContractInterface<I, P> where
        F: Fragment,
        F: InterfaceFragment<I>
{
    return ComponentFragmentContract<I, P>(F::class)
}

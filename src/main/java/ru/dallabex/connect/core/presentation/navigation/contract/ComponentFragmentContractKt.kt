@file:JvmName("ComponentFragmentContractKt")

package ru.dallabex.connect.core.presentation.navigation.contract

import android.os.Parcelable
import androidx.fragment.app.Fragment
import ru.dallabex.navigation.contract.InterfaceFragment

/**
 * Reified F lets callers name the fragment type; bounds require a Fragment implementing
 * InterfaceFragment<I>.
 */
inline fun <I, reified P: Parcelable, reified F> ComponentFragmentContract(): ComponentFragmentContractInterface<I, P> where
        F: Fragment,
        F: InterfaceFragment<I>
{
    return ComponentFragmentContract<I, P>(F::class)
}

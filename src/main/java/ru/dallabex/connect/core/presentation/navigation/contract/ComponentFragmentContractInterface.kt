/*
 * Adds to the contract API a getParams accessor for reading P back out of a fragment.
 */
package ru.dallabex.connect.core.presentation.navigation.contract

import android.os.Parcelable

interface ComponentFragmentContractInterface<I, P> : ComponentFragmentContractApi<I, P> where
        P: Parcelable
{
    val getParams: GetParamsInterface<P>
}

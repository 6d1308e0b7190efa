package ru.dallabex.connect.core.presentation.navigation.contract

import android.os.Parcelable

/**
 * Flow app <-> child: internal interaction
 */
interface ComponentFragmentContractApi<I, P: Parcelable> {
    /**
     * Wraps params in a parcelable object that can build the target screen or fragment.
     */
    fun createParams(params: P): CreateParamsInterface
}

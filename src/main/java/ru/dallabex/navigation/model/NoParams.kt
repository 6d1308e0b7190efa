/*
 * Supplies a stateless parcelable singleton for screens that take no parameters, plus createParams
 * overloads that pass it for the caller.
 */
package ru.dallabex.navigation.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.dallabex.connect.core.presentation.navigation.contract.ComponentFragmentContractApi
import ru.dallabex.connect.core.presentation.navigation.contract.CreateParamsInterface
import ru.dallabex.connect.core.presentation.navigation.contract.NavigationContractApi

@Parcelize
object NoParams : Parcelable

/**
 * Callers on either contract type then call createParams() with no argument instead of passing
 * NoParams.
 */
fun NavigationContractApi<NoParams, *>.createParams(): CreateParamsInterface = createParams(NoParams)

fun ComponentFragmentContractApi<*, NoParams>.createParams(): CreateParamsInterface = createParams(NoParams)

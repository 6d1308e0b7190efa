@file:JvmName("NoParamsKt")

package ru.dallabex.navigation.model

import ru.dallabex.connect.core.presentation.navigation.contract.ComponentFragmentContractApi
import ru.dallabex.connect.core.presentation.navigation.contract.CreateParamsInterface
import ru.dallabex.connect.core.presentation.navigation.contract.NavigationContractApi

/**
 * Shorthand for contracts whose params type is NoParams, so callers pass no argument.
 */
fun NavigationContractApi<NoParams, *>.createParams(): CreateParamsInterface = createParams(NoParams)

/**
 * Same shorthand for component contracts, where NoParams is the second type argument.
 */
fun ComponentFragmentContractApi<*, NoParams>.createParams(): CreateParamsInterface = createParams(NoParams)

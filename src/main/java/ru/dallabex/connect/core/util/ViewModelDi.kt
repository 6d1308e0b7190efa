/*
 * Resolves Koin view models for fragments while a registrator's module is temporarily loaded,
 * passing navigation request params and screen params as injection parameters. Each viewModel
 * delegate is lazy: on first access it calls withInterfaceFragmentModules, which unloads the
 * modules recorded in interfaceFragmentModules, loads the registrator's module, resolves the view
 * model, then reloads the earlier set.
 */
package ru.dallabex.connect.core.util

import android.os.Parcelable
import androidx.annotation.MainThread
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.Koin
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent
import ru.dallabex.connect.core.presentation.navigation.contract.GetParamsInterface
import ru.dallabex.navigation.model.NoParams
import ru.dallabex.navigation.model.getRequestParams

/**
 * Modules loaded by the active withInterfaceFragmentModules call, or null when none is active; it
 * is read and written without synchronization.
 */
internal var interfaceFragmentModules: List<Module>? = null

/**
 * Swaps the currently loaded interface fragment modules for the registrator's module
 * while [action] runs, then restores the previous ones.
 */
fun <T> Koin.withInterfaceFragmentModules(
    interfaceFragmentRegistrator: InterfaceFragmentRegistrator?,
    action: () -> T,
): T {
    val previousModules = interfaceFragmentModules
    // Loading below uses allowOverride = false, so the outer set is removed first to keep its
    // definitions from clashing with the registrator's.
    if (previousModules != null) {
        unloadModules(previousModules)
    }
    // A null registrator yields an empty list, so action runs with no interface modules loaded.
    val list = listOfNotNull(interfaceFragmentRegistrator?.module)
    interfaceFragmentModules = list
    loadModules(list, allowOverride = false)
    val result = action()
    unloadModules(list)
    // Restores the outer state so an enclosing call gets back the modules it loaded.
    interfaceFragmentModules = previousModules
    if (previousModules != null) {
        loadModules(previousModules, allowOverride = false)
    }
    return result
}

@MainThread
inline fun <reified VM : ViewModel, P : Parcelable> Fragment.viewModel(
    getParamsInterface: GetParamsInterface<out P>,
    interfaceFragmentRegistrator: InterfaceFragmentRegistrator? = null,
    noinline parameters: ParametersDefinition? = null
): Lazy<VM> {
    return lazy {
        KoinJavaComponent.getKoin().withInterfaceFragmentModules(interfaceFragmentRegistrator) {
            // Parameters are ordered as request params, then screen params, then any extra values,
            // e.g. parametersOf(request, params, a) for one extra value a.
            val paramsHolder: () -> ParametersHolder = {
                val paramsList = listOf(getRequestParams(), getParamsInterface.getParams(this))
                parametersOf(*(paramsList + (parameters?.invoke()?.values ?: emptyList())).toTypedArray())
            }

            // Reading value at once forces resolution inside action, while the registrator's
            // module is still loaded.
            lazy(LazyThreadSafetyMode.NONE) {
                resolveViewModel(
                    VM::class,
                    viewModelStore,
                    null,
                    defaultViewModelCreationExtras,
                    null,
                    getKoinScope(),
                    paramsHolder
                )
            }.value
        }
    }
}

@MainThread
inline fun <reified VM : ViewModel> Fragment.viewModel(
    interfaceFragmentRegistrator: InterfaceFragmentRegistrator? = null,
    noinline parameters: ParametersDefinition? = null
): Lazy<VM> {
    // Supplies NoParams as the screen params so the parameter layout matches the overload above.
    val getParamsInterface = GetParamsInterface<NoParams> { NoParams }
    return lazy {
        KoinJavaComponent.getKoin().withInterfaceFragmentModules(interfaceFragmentRegistrator) {
            val paramsHolder: () -> ParametersHolder = {
                val paramsList = listOf(getRequestParams(), getParamsInterface.getParams(this))
                parametersOf(*(paramsList + (parameters?.invoke()?.values ?: emptyList())).toTypedArray())
            }

            lazy(LazyThreadSafetyMode.NONE) {
                resolveViewModel(
                    VM::class,
                    viewModelStore,
                    null,
                    defaultViewModelCreationExtras,
                    null,
                    getKoinScope(),
                    paramsHolder
                )
            }.value
        }
    }
}

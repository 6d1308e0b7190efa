@file:JvmName("UnitResultKt")

package ru.dallabex.navigation.model

import ru.dallabex.connect.core.presentation.navigation.contract.CreateResultInterface
import ru.dallabex.connect.core.presentation.navigation.contract.NavigationContractInterface

/**
 * Shorthand so contracts with a UnitResult result need no explicit argument.
 */
fun NavigationContractInterface<*, UnitResult>.createResult(): CreateResultInterface = createResult(UnitResult)

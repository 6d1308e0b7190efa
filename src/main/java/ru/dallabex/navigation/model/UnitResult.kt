/*
 * Provides a data-free parcelable result singleton and a createResult overload that sends it for
 * contracts whose result type is UnitResult.
 */
package ru.dallabex.navigation.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.dallabex.connect.core.presentation.navigation.contract.CreateResultInterface
import ru.dallabex.connect.core.presentation.navigation.contract.NavigationContractInterface

@Parcelize
object UnitResult : Parcelable

fun NavigationContractInterface<*, UnitResult>.createResult(): CreateResultInterface = createResult(UnitResult)

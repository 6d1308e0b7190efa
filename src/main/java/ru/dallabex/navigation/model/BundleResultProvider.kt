/*
 * Answers result requests from one fixed Bundle, handing that bundle to each GetResultInterface to
 * parse; a null parse means no result.
 */
package ru.dallabex.navigation.model

import android.os.Bundle
import android.os.Parcelable
import ru.dallabex.connect.core.presentation.navigation.contract.GetResultInterface

class BundleResultProvider(private val bundle: Bundle) : ResultProvider {
    override fun <R : Parcelable> getResult(getResult: GetResultInterface<out R>): R? {
        return getResult.parseResult(bundle)
    }
}

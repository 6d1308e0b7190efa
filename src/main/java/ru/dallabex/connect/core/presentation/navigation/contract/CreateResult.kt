/*
 * Packs a screen's result for delivery as a Bundle. It holds the fragment class's Java name under
 * Keys.KEY_SCREEN and the Parcelable result under Keys.KEY_RESULT.
 */
package ru.dallabex.connect.core.presentation.navigation.contract

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import kotlin.reflect.KClass
import ru.dallabex.navigation.Keys

data class CreateResult<R: Parcelable>(
    val fragmentClazz: KClass<*>,
    val result: R
) : CreateResultInterface {

    override fun createBundle(): Bundle = bundleOf(
        Keys.KEY_SCREEN to fragmentClazz.java.name,
        Keys.KEY_RESULT to result
    )
}

package ru.dallabex.connect.core.presentation.navigation.contract

import android.os.Bundle
import android.os.Parcelable
import kotlin.reflect.KClass
import ru.dallabex.navigation.Keys

/**
 * Reads a result made by [CreateResult] for the same fragment class; a result of another screen
 * reads as null.
 */
class GetResult<R : Parcelable>(private val fragmentClazz: KClass<*>) : GetResultInterface<R> {

    @Suppress("DEPRECATION")
    override fun parseResult(bundle: Bundle): R? =
        if (bundle.getString(Keys.KEY_SCREEN) == fragmentClazz.java.name) bundle.getParcelable(Keys.KEY_RESULT) else null
}

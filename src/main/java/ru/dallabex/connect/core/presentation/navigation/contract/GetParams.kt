/*
 * Reads a fragment's params from its arguments under Keys.KEY_PARAMS, the same key CreateParams
 * writes. It throws when the arguments are absent or hold no value under that key.
 */
package ru.dallabex.connect.core.presentation.navigation.contract

import android.os.Parcelable
import androidx.fragment.app.Fragment
import kotlin.reflect.KClass
import ru.dallabex.navigation.Keys

data class GetParams<P: Parcelable>(val fragmentClazz: KClass<*>): GetParamsInterface<P> {

    override fun getParams(fragment: Fragment): P = fragment.run {
        @Suppress("UNCHECKED_CAST")
        requireArguments().getParcelable<P>(Keys.KEY_PARAMS) ?: error("Fragment's arguments do NOT contain screen's params!")
    }
}

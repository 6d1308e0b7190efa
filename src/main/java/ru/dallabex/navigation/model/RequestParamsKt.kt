@file:JvmName("RequestParamsKt")

package ru.dallabex.navigation.model

import android.os.Bundle
import androidx.fragment.app.Fragment
import ru.dallabex.navigation.Keys

/**
 * Kept in the fragment's arguments beside its screen params.
 */
fun Fragment.setRequestParams(requestParams: RequestParams) {
    arguments = (arguments ?: Bundle()).apply { putParcelable(Keys.KEY_REQUEST_PARAMS, requestParams) }
}

@Suppress("DEPRECATION")
fun Fragment.getRequestParams(): RequestParams =
    requireArguments().getParcelable(Keys.KEY_REQUEST_PARAMS) ?: error("Fragment's arguments do NOT contain request params!")

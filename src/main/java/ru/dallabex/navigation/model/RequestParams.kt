/*
 * Pairs a request key with a result key and stores the pair in a fragment's arguments.
 * setRequestParams must run before getRequestParams, which fails otherwise.
 */
package ru.dallabex.navigation.model

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import java.util.UUID
import kotlinx.parcelize.Parcelize
import ru.dallabex.navigation.Keys

@Parcelize
data class RequestParams(val requestKey: String, val resultKey: String) :
    Parcelable {

    companion object {
        /**
         * A random UUID keeps each request key distinct, while the result key is always the fixed
         * ignoreResult.
         */
        fun createWithIgnoreResult(): RequestParams = RequestParams(
            requestKey = UUID.randomUUID().toString(),
            resultKey = "ignoreResult"
        )
    }
}

/**
 * Kept in the fragment's arguments beside its screen params.
 */
fun Fragment.setRequestParams(requestParams: RequestParams) {
    arguments = (arguments ?: Bundle()).apply { putParcelable(Keys.KEY_REQUEST_PARAMS, requestParams) }
}

/**
 * requireArguments throws when no arguments are set; a missing entry raises through error instead
 * of returning null.
 */
@Suppress("DEPRECATION")
fun Fragment.getRequestParams(): RequestParams =
    requireArguments().getParcelable(Keys.KEY_REQUEST_PARAMS) ?: error("Fragment's arguments do NOT contain request params!")

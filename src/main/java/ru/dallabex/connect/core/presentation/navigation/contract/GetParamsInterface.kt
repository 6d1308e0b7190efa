/*
 * Single-method interface that extracts typed params P from a given fragment instance.
 */
package ru.dallabex.connect.core.presentation.navigation.contract

import androidx.fragment.app.Fragment

fun interface GetParamsInterface<P> {
    fun getParams(fragment: Fragment): P
}

/*
 * Abstraction for anything that can package a navigation result into a Bundle.
 */
package ru.dallabex.connect.core.presentation.navigation.contract

import android.os.Bundle

interface CreateResultInterface {
    fun createBundle(): Bundle
}

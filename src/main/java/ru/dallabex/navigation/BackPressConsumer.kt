/*
 * Declares a single onBackPressed hook returning a Boolean, left to implementers.
 */
package ru.dallabex.navigation

interface BackPressConsumer {
    fun onBackPressed(): Boolean
}

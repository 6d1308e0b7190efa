/*
 * Declares a single onFabClicked hook returning a Boolean, left to implementers.
 */
package ru.dallabex.navigation

interface FabConsumer {
    fun onFabClicked(): Boolean
}

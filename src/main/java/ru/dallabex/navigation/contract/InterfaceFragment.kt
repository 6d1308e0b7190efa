package ru.dallabex.navigation.contract

interface InterfaceFragment<I> {
    /**
     * Backticks are required because interface is a Kotlin keyword.
     */
    val `interface`: I
}

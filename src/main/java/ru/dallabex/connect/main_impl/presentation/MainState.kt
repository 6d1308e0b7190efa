package ru.dallabex.connect.main_impl.presentation

/**
 * The main screen shows no state of its own; the VPN panel keeps its own.
 */
class MainState

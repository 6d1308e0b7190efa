package ru.dallabex.connect.core.util

import org.koin.core.module.Module

/**
 * A module that is loaded only while a fragment's view model is created: it hands the
 * interfaces of the fragment's child components to that view model.
 */
class InterfaceFragmentRegistrator(val module: Module)

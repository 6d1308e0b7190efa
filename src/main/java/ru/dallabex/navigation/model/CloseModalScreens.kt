/*
 * A singleton Cicerone Command with no data; its effect rests with whichever navigator handles it.
 */
package ru.dallabex.navigation.model

import com.github.terrakok.cicerone.Command

object CloseModalScreens : Command

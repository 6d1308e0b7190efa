/*
 * Holds the menu's ordered blocks together with the button flag.
 */
package ru.dallabex.connect.features.settings.model

data class MenuViewItem(
    val button: Boolean,
    val blocks: List<BlockViewItem>
)

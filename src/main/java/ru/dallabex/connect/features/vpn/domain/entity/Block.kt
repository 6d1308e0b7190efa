/*
 * Groups a titled list of buttons into one block, as held by Menu.
 */
package ru.dallabex.connect.features.vpn.domain.entity

data class Block (
    val title: String,
    val buttons: List<Button>
)

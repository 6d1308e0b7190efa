/*
 * Pairs a button flag with a list of blocks; blocks is a var, so it can be reassigned after
 * construction.
 */
package ru.dallabex.connect.features.vpn.domain.entity

data class Menu (
    val button: Boolean,
    var blocks: List<Block>
)

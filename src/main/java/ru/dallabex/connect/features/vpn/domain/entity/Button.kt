/*
 * Describes one button by its title, value and url, plus a copyValue flag.
 */
package ru.dallabex.connect.features.vpn.domain.entity

data class Button (
    val title: String,
    val value: String,
    val url: String,
    val copyValue: Boolean
)

/*
 * Holds an alert's text with a link and the text for its button.
 */
package ru.dallabex.connect.features.vpn.domain.entity

data class Alert (
    val text: String,
    val link: String,
    val buttonText: String
)

/*
 * Wraps a single MenuViewItem as the whole settings model.
 */
package ru.dallabex.connect.features.settings.model

data class SettingsViewItem(
    val menu: MenuViewItem
)

/*
 * The fragment keeps its progress indicator until this item carries a menu.
 */
package ru.dallabex.connect.features.settings

import ru.dallabex.connect.features.settings.model.SettingsViewItem

data class SettingsState(
    val settingsViewItem: SettingsViewItem?
)

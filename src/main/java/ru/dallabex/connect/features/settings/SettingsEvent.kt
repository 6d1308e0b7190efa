/*
 * One-off actions the settings fragment carries out: opening a link in another app, or copying
 * text.
 */
package ru.dallabex.connect.features.settings

sealed class SettingsEvent{
    data class OpenAppWithLink(val link: String): SettingsEvent()
    data class CopyTextToClipboard(val text: String): SettingsEvent()
}

/*
 * Importance levels that mapImportance translates into NotificationManager constants.
 */
package ru.dallabex.connect.features.push

internal enum class NotificationImportance {
    None, Min, Low, Default, High, Max, Unspecified,
}

/*
 * Groups a titled list of buttons into one settings block.
 */
package ru.dallabex.connect.features.settings.model

import ru.dallabex.connect.core.util.PrintableText

data class BlockViewItem(
    val name: PrintableText,
    val buttons: List<ButtonViewItem>
)

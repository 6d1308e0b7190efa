/*
 * Defines the button variants a settings block can hold; all three carry the same fields, so only
 * the subtype tells them apart.
 */
package ru.dallabex.connect.features.settings.model

import ru.dallabex.connect.core.util.PrintableText

/**
 * Because the interface is sealed, a when over its subtypes must cover all three variants.
 */
sealed interface ButtonViewItem {
    val title: PrintableText
    val onItemClicked: () -> Unit
    /**
     * The state text is nullable, so a button may show none.
     */
    val state: PrintableText?

    data class CopyViewItem(
        override val title: PrintableText,
        override val onItemClicked: () -> Unit,
        override val state: PrintableText?
    ):ButtonViewItem

    data class UrlViewItem(
        override val title: PrintableText,
        override val onItemClicked: () -> Unit,
        override val state: PrintableText?
    ):ButtonViewItem

    data class DefaultViewItem(
        override val title: PrintableText,
        override val onItemClicked: () -> Unit,
        override val state: PrintableText?
    ):ButtonViewItem
}

/*
 * Turns a domain Menu into the settings screen's view model by wrapping each block and button in
 * view items whose clicks call the caller's callbacks. Each button becomes a copy, link or inert
 * item, and the last block gets an extra app-version copy entry.
 */
package ru.dallabex.connect.features.settings.mapper

import ru.dallabex.connect.R
import ru.dallabex.connect.core.util.PrintableText
import ru.dallabex.connect.features.settings.model.BlockViewItem
import ru.dallabex.connect.features.settings.model.ButtonViewItem
import ru.dallabex.connect.features.settings.model.MenuViewItem
import ru.dallabex.connect.features.settings.model.SettingsViewItem
import ru.dallabex.connect.features.vpn.domain.entity.Menu

/**
 * The callbacks are crossinline because they are captured in click lambdas rather than called
 * here. With three blocks, only index 2 equals blocks.lastIndex and gets the version item; an
 * empty block list adds none.
 */
internal inline fun Menu.map(crossinline onUrlClicked: (String) -> Unit, crossinline onCopyClicked: (String) -> Unit) = SettingsViewItem(
    menu = MenuViewItem(
        button = button,
        blocks = blocks.mapIndexed { index, block ->
            BlockViewItem(
                name = PrintableText.Raw(block.title),
                buttons = block.buttons.map {
                    // Branch order matters: a button with copyValue set becomes a copy item even
                    // if its url is non-empty.
                    when {
                        it.copyValue -> ButtonViewItem.CopyViewItem(
                            title = PrintableText.Raw(it.title),
                            onItemClicked = { onCopyClicked(it.value) },
                            state = PrintableText.Raw(it.value).valueOrNull()
                        )
                        // Reached only when copyValue is false, so a link item is made only for a
                        // non-copy button that has a url.
                        it.url.isNotEmpty() -> ButtonViewItem.UrlViewItem(
                            title = PrintableText.Raw(it.title),
                            onItemClicked = { onUrlClicked(it.url) },
                            state = PrintableText.Raw(it.value).valueOrNull()
                        )
                        else -> ButtonViewItem.DefaultViewItem(
                            title = PrintableText.Raw(it.title),
                            onItemClicked = { },
                            state = PrintableText.Raw(it.value).valueOrNull()
                        )
                    }
                }.let {
                    // The last block also gets a copyable app version entry
                    if (index == blocks.lastIndex) it + ButtonViewItem.CopyViewItem(
                        title = PrintableText.StringResource(R.string.app_version),
                        onItemClicked = { onCopyClicked("1.035-Mobile") },
                        state = PrintableText.Raw("1.035-Mobile")
                    ) else it
                }
            )
        }
    )
)

/**
 * Every call here passes a Raw, so the cast holds; Raw("") yields null, so an empty value shows no
 * state, while Raw("x") is returned as is.
 */
internal fun PrintableText.valueOrNull(): PrintableText.Raw? = (this as PrintableText.Raw).takeIf { it.s.isNotEmpty() }

/*
 * Draws a block's buttons as rows with a title and a state text, and a tap on a row calls that
 * button's own onItemClicked.
 */
package ru.dallabex.connect.features.settings.adapter

import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import ru.dallabex.connect.core.util.setPrintableText
import ru.dallabex.connect.core.util.setPrintableTextOrGone
import ru.dallabex.connect.databinding.HolderSettingsBinding
import ru.dallabex.connect.features.settings.model.ButtonViewItem
import ru.dallabex.util.AdapterUtil
import ru.dallabex.util.adapterDelegateViewBinding
import ru.dallabex.util.bindWithBinding

/**
 * Buttons are diffed by equals.
 */
class SettingsAdapter : AsyncListDifferDelegationAdapter<ButtonViewItem>(
    AdapterUtil.diffUtilItemCallbackEquals(),
    AdapterUtil.adapterDelegatesManager(
        createSettingsDelegate(),
    )
)

private fun createSettingsDelegate() =
    adapterDelegateViewBinding<ButtonViewItem, ButtonViewItem, HolderSettingsBinding>(HolderSettingsBinding::inflate) {
        /**
         * The listener is set once, when the holder is created, but it reads item at click time,
         * so it always acts on the button currently bound.
         */
        binding.root.setOnClickListener { item.onItemClicked() }

        bindWithBinding {
            tvTitle.setPrintableText(item.title)
            tvState.setPrintableTextOrGone(item.state)
        }
    }

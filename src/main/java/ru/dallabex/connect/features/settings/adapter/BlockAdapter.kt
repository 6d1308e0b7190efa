/*
 * Shows settings blocks as a list in which each row has a title and a nested list of its buttons,
 * drawn by SettingsAdapter. Blocks are diffed by equals on a background differ.
 */
package ru.dallabex.connect.features.settings.adapter

import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter

import ru.dallabex.connect.core.presentation.view.CustomVerticalDividerItemDecoration
import ru.dallabex.connect.core.util.setPrintableText
import ru.dallabex.connect.databinding.HolderSettingsBlockBinding
import ru.dallabex.connect.features.settings.model.BlockViewItem
import ru.dallabex.util.AdapterUtil
import ru.dallabex.util.adapterDelegateViewBinding
import ru.dallabex.util.bindWithBinding

class BlockAdapter : AsyncListDifferDelegationAdapter<BlockViewItem>(
    AdapterUtil.diffUtilItemCallbackEquals(),
    AdapterUtil.adapterDelegatesManager(
        createBlockDelegate(),
    )
)

private fun createBlockDelegate() =
    adapterDelegateViewBinding<BlockViewItem, BlockViewItem, HolderSettingsBlockBinding>(
        HolderSettingsBlockBinding::inflate
    ) {
        /**
         * The divider is added once, when the holder is created, so rebinding the holder does not
         * stack decorations.
         */
        val divider = CustomVerticalDividerItemDecoration.createDefault(binding.root.context)
        binding.helpList.addItemDecoration(divider)
        bindWithBinding {
            // Each bind creates a fresh adapter, so the nested list shows only the buttons of the
            // block now bound.
            val adapter = SettingsAdapter()
            binding.help.setPrintableText(item.name)
            binding.helpList.adapter = adapter
            adapter.items = item.buttons
        }
    }

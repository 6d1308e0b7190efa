package ru.dallabex.connect.features.settings.adapter

import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter

import ru.dallabex.connect.features.settings.model.ButtonViewItem
import ru.dallabex.util.AdapterUtil

/**
 * Buttons are diffed by equals; this delegate is not BlockAdapter.kt's file-private one.
 */
class SettingsAdapter : AsyncListDifferDelegationAdapter<ButtonViewItem>(
    AdapterUtil.diffUtilItemCallbackEquals(),
    AdapterUtil.adapterDelegatesManager(
        createSettingsDelegate(),
    )
)

/*
 * Shows the settings screen. When the view is created, it asks the view model to load the menu and
 * draws each SettingsState by filling the block list. Each SettingsEvent becomes an action:
 * opening a link in another app or copying text to the clipboard. Back presses from the system and
 * from the on-screen button both go to the view model.
 */
package ru.dallabex.connect.features.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.dallabex.connect.R
import ru.dallabex.connect.core.presentation.base.BaseFragment
import ru.dallabex.connect.core.util.copyTextToClipBoard
import ru.dallabex.connect.core.util.viewModel
import ru.dallabex.connect.databinding.FragmentSettingsBinding
import ru.dallabex.connect.features.settings.adapter.BlockAdapter

class SettingsFragment: BaseFragment<SettingsState, SettingsEvent> (
        R.layout.fragment_settings
) {
    override val vm: SettingsViewModel by viewModel()


    private val binding: FragmentSettingsBinding by viewBinding()

    private val blockAdapter = BlockAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so a re-created view requests the menu again.
        vm.loadMenu()

        binding.helpList.adapter = blockAdapter
        // The list takes focus itself only when none of its rows accepts it.
        binding.helpList.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        // Tells the list that its own size does not change when its items change.
        binding.helpList.setHasFixedSize(true)

        // System back and the on-screen back button both go through the view model, so they behave
        // the same. Tied to the view, so the callback goes when settings close.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                vm.onBackPressed()
            }
        })
        
        binding.back.requestFocus()
        binding.back.setOnClickListener{
            vm.onBackPressed()
        }
    }

    override fun renderState(state: SettingsState) {
        // Once a menu arrives the spinner is hidden, and nothing here shows it again; while the
        // menu is null this method leaves it untouched.
        if(state.settingsViewItem?.menu != null){
            binding.progress.visibility = View.GONE
        }
        // A null item or a null menu gives an empty list, so the adapter is cleared rather than
        // left holding old blocks.
        val blocks = state.settingsViewItem?.menu?.blocks ?: listOf()
        blockAdapter.setItems(blocks)
    }

    override fun handleEvent(event: SettingsEvent) {
        when(event){
            is SettingsEvent.OpenAppWithLink -> {
                // Opens the link in whatever app handles it; if no app does, the tap does nothing.
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(event.link))
                try {
                    requireContext().startActivity(browserIntent)
                } catch (e: ActivityNotFoundException) {
                }
            }

            is SettingsEvent.CopyTextToClipboard -> {
                copyTextToClipBoard(event.text)
            }
        }
    }
}

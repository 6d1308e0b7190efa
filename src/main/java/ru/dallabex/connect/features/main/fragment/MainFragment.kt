/*
 * Shows the main screen and embeds the VPN panel as a child fragment in its main container. The
 * panel's interface comes back when the child is registered and is put into a one-off Koin module
 * given to the view model, so the view model's get() lookups can resolve VpnComponentInterface.
 * Clicks on menu and refresh go straight to the view model.
 */
package ru.dallabex.connect.features.main.fragment

import android.os.Bundle
import android.view.View
import org.koin.dsl.module
import ru.dallabex.connect.R
import ru.dallabex.connect.core.presentation.base.BaseFragment
import ru.dallabex.connect.core.presentation.base.registerFragment
import ru.dallabex.connect.core.util.InterfaceFragmentRegistrator
import ru.dallabex.connect.core.util.fragmentViewBinding
import ru.dallabex.connect.core.util.nothingToRender
import ru.dallabex.connect.core.util.viewModel
import ru.dallabex.connect.databinding.FragmentMainBinding
import ru.dallabex.connect.features.vpn.presentation.VpnComponentInterface
import ru.dallabex.connect.features.vpn.presentation.VpnNavigationContract
import ru.dallabex.connect.main_impl.presentation.MainState

/**
 * The main screen: the VPN panel, the settings button and refresh.
 */
internal class MainFragment : BaseFragment<MainState, MainEvent>(R.layout.fragment_main) {

    private val binding by fragmentViewBinding(FragmentMainBinding::bind)

    private val vpnInterface: VpnComponentInterface by registerFragment(VpnNavigationContract, R.id.main)

    /**
     * A factory, so each lookup reads vpnInterface at that moment rather than when the module is
     * built.
     */
    override val vm: MainViewModel by viewModel(
        InterfaceFragmentRegistrator(module { factory { vpnInterface } })
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.menu.setOnClickListener { vm.onSettingsClicked() }
        binding.ibRefresh.setOnClickListener { vm.refreshClicked() }
    }

    override fun renderState(state: MainState) = nothingToRender()

    override fun handleEvent(event: MainEvent) {
        when (event) {
            MainEvent.RestoreFocus -> binding.menu.requestFocus()
        }
    }
}

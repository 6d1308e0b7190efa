/*
 * Binds the VPN navigation contract to `VpnFragment`, typed with `VpnComponentInterface` and
 * taking no navigation parameters.
 */
package ru.dallabex.connect.features.vpn.presentation

import ru.dallabex.connect.core.presentation.navigation.contract.ComponentFragmentContract
import ru.dallabex.connect.core.presentation.navigation.contract.ComponentFragmentContractInterface
import ru.dallabex.navigation.model.NoParams

val VpnNavigationContract: ComponentFragmentContractInterface<VpnComponentInterface, NoParams> =
    ComponentFragmentContract(VpnFragment::class)

/*
 * Wires the data layer into Koin as three modules that must be loaded together, because get()
 * calls in one module are served by bindings in another. The first builds the network stack: the
 * JWT client factory takes the OkHttp engine, NetworkLogger and FeatureToggle from the container.
 * The second holds singleton VPN and push storage, and the third hands out repositories.
 */
package ru.dallabex.connect.di

import android.content.Context
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.features.logging.Logger
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module
import ru.dallabex.connect.core.data.SignatureGenerator
import ru.dallabex.connect.core.data.client.DeviceIdRepo
import ru.dallabex.connect.core.data.client.JwtNetworkClientFactory
import ru.dallabex.connect.core.data.client.NetworkClientFactory
import ru.dallabex.connect.core.data.prefs.KeyValueStorage
import ru.dallabex.connect.core.data.prefs.PreferenceKeyValueStorage
import ru.dallabex.connect.features.feature_toggle.FeatureToggle
import ru.dallabex.connect.features.feature_toggle.FeatureToggleImpl
import ru.dallabex.connect.features.push.RemoteMessagesStorage
import ru.dallabex.connect.features.vpn.data.VpnStorage
import ru.dallabex.connect.features.vpn.data.repo_impl.VpnRepoImpl
import ru.dallabex.connect.features.vpn.data.service.VpnService
import ru.dallabex.connect.features.vpn.domain.repo.VpnRepo
import ru.dallabex.network.util.NetworkLogger

object DataModule {
    /**
     * The setting that points the client at another backend, e.g. a stand-in on 127.0.0.1.
     */
    const val BASE_URL_SETTING = "connect.baseUrl"

    /**
     * The operator lets callers write DataModule() to get the module list.
     */
    operator fun invoke() = listOf(
        module {
            singleOf(::FeatureToggleImpl) bind FeatureToggle::class
            single {
                // The base URL is read only once, when this singleton is first resolved, so
                // changing the property later has no effect.
                JwtNetworkClientFactory(
                    engine = get(),
                    baseUrl = System.getProperty(BASE_URL_SETTING, "https://backend.example"),
                    logger = get(),
                    featureToggle = get(),
                )
            } bind NetworkClientFactory::class
            single { OkHttp.create() } bind HttpClientEngine::class
            singleOf(::NetworkLogger) bind Logger::class
            singleOf(::SignatureGenerator)
            // This needs a Context bound in the container, or resolving it throws.
            single { DeviceIdRepo(get<Context>().contentResolver) }
            single { PreferenceKeyValueStorage.SimpleFactory(get()) } bind KeyValueStorage.Factory::class
        },
        module {
            singleOf(::VpnService)
            singleOf(::VpnStorage)
            singleOf(::RemoteMessagesStorage)
        },
        module {
            // factory, not single: every injection gets a new VpnRepoImpl.
            factory { VpnRepoImpl(get()) } bind VpnRepo::class
        }
    )
}

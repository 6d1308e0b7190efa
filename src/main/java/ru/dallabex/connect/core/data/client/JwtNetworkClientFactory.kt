package ru.dallabex.connect.core.data.client

import io.ktor.client.HttpClient
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.features.json.JsonFeature
import io.ktor.client.features.json.serializer.KotlinxSerializer
import io.ktor.client.features.logging.LogLevel
import io.ktor.client.features.logging.Logger
import io.ktor.client.features.logging.Logging
import ru.dallabex.connect.features.feature_toggle.FeatureToggle

/**
 * Makes the backend's clients: JSON bodies, calls logged through [logger], then the caller's own
 * setup.
 */
class JwtNetworkClientFactory(
    private val engine: HttpClientEngine,
    private val baseUrl: String,
    private val logger: Logger,
    private val featureToggle: FeatureToggle,
) : NetworkClientFactory {

    override suspend fun create(adjustClientBlock: AdjustClientBlock): NetworkClient {
        val client = HttpClient(engine) {
            // Error statuses are read by NetworkClient, which turns their body into an exception.
            expectSuccess = false
            install(JsonFeature) { serializer = KotlinxSerializer() }
            install(Logging) {
                logger = this@JwtNetworkClientFactory.logger
                level = LogLevel.ALL
            }
            AdjustedClientConfigBlock(adjustClientBlock)(this)
        }
        return NetworkClient(client, baseUrl)
    }
}

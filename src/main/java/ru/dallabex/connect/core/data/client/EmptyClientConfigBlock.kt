/*
 * No-op setup block, used as the default adjustClientBlock in NetworkClientFactory.create.
 */
package ru.dallabex.connect.core.data.client

import io.ktor.client.HttpClientConfig

internal object EmptyClientConfigBlock : (HttpClientConfig<*>) -> Unit {
    override fun invoke(config: HttpClientConfig<*>) = Unit
}

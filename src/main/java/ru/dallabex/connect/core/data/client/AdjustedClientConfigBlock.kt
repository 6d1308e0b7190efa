/*
 * Wraps an AdjustClientBlock as a plain HttpClientConfig function, passing each config to it
 * unchanged.
 */
package ru.dallabex.connect.core.data.client

import io.ktor.client.HttpClientConfig

internal class AdjustedClientConfigBlock(
    private val adjustClientBlock: AdjustClientBlock,
) : (HttpClientConfig<*>) -> Unit {
    override fun invoke(config: HttpClientConfig<*>) = adjustClientBlock(config)
}

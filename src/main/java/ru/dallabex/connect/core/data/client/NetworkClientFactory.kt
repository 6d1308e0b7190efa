package ru.dallabex.connect.core.data.client

/**
 * Common interface for network client factory.
 */
interface NetworkClientFactory {

    /**
     * Creates network client.
     *
     * @param adjustClientBlock additional client setup
     * @return network client
     * @see NetworkClient
     */
    suspend fun create(adjustClientBlock: AdjustClientBlock = EmptyClientConfigBlock): NetworkClient
}

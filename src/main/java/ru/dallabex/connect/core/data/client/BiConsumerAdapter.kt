/*
 * Exposes a two-argument Kotlin lambda as a Java BiConsumer, forwarding both arguments unchanged.
 */
package ru.dallabex.connect.core.data.client

import java.util.function.BiConsumer

class BiConsumerAdapter(
    private val function: (Any?, Any?) -> Unit,
) : BiConsumer<Any?, Any?> {
    override fun accept(t: Any?, u: Any?) = function(t, u)
}

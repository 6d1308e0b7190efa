/*
 * Serializable routing value; all four fields, Rule list included, are required when decoded.
 */
package ru.dallabex.connect.features.vpn.data.service.model.v3

import kotlinx.serialization.Serializable

@Serializable
internal data class Routing(
    val balancers: List<String>,
    val domainMatcher: String,
    val domainStrategy: String,
    val rules: List<Rule>,
)

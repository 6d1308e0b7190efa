package ru.dallabex.connect.features.vpn.domain.entity

/**
 * Whether the backend accepted the operation.
 */
data class Status(val success: Boolean)

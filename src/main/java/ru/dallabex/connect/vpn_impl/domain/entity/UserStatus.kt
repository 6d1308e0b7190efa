/*
 * Pairs each user status with the lowercase string kept in status.
 */
package ru.dallabex.connect.vpn_impl.domain.entity

enum class UserStatus(val status: String) {
    User(status = "user"),
    New(status = "new"),
    Unknown(status = "unknown")
}

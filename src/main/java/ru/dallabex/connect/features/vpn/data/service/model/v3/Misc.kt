/*
 * Holds integer tuning values mapped by kotlinx.serialization to hyphenated keys; none has a
 * default, so decoding needs every key.
 */
package ru.dallabex.connect.features.vpn.data.service.model.v3

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Misc(
    @SerialName("task-stack-size")
    val taskStackSize: Int,
    @SerialName("tcp-buffer-size")
    val tcpBufferSize: Int,
    @SerialName("connect-timeout")
    val connectTimeout: Int,
    @SerialName("read-write-timeout")
    val readWriteTimeout: Int,
    @SerialName("limit-nofile")
    val limitNofile: Int
)

/*
 * Function object that appends each key and value pair to the captured HeadersBuilder.
 */
package ru.dallabex.connect.core.data.client

import io.ktor.http.HeadersBuilder

class PostHeaderAppender(private val headers: HeadersBuilder) : (String, String) -> Unit {
    override fun invoke(key: String, value: String) = headers.append(key, value)
}

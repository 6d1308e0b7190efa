/*
 * Adds one image as a multipart part under key images, with a Content-Disposition filename built
 * from filename.
 */
package ru.dallabex.connect.core.data.client

import io.ktor.client.request.forms.FormBuilder
import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpHeaders

class PostImageFormDataBuilder(
    private val binaryData: ByteArray,
    private val filename: String,
) : (FormBuilder) -> Unit {
    override fun invoke(
        formData: FormBuilder,
    ) = formData.append(
        key = "images",
        value = binaryData,
        headers = HeadersBuilder().also {
            // A .jpeg suffix is always appended, so cover becomes filename=cover.jpeg regardless
            // of content.
            it.append(
                name = HttpHeaders.ContentDisposition,
                value = "filename=${filename}.jpeg",
            )
        }.build(),
    )
}

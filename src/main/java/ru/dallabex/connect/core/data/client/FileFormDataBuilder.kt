/*
 * Adds a single multipart part under key file holding binaryData, with a Content-Disposition
 * header naming it.
 */
package ru.dallabex.connect.core.data.client

import io.ktor.client.request.forms.FormBuilder
import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpHeaders

class FileFormDataBuilder(
    private val binaryData: ByteArray,
    private val filename: String,
) : (FormBuilder) -> Unit {
    override fun invoke(
        formData: FormBuilder,
    ) = formData.append(
        key = "file",
        value = binaryData,
        headers = HeadersBuilder().also {
            // The name is inserted verbatim, with no quoting or suffix, so report.pdf gives
            // filename=report.pdf.
            it.append(
                name = HttpHeaders.ContentDisposition,
                value = "filename=$filename",
            )
        }.build(),
    )
}

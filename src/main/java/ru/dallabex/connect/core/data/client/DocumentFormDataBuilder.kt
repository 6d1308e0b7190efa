/*
 * Turns a list of document byte arrays into multipart parts, one per array, all under the repeated
 * key files['documents'][]. Each part gets a Content-Disposition header whose filename comes from
 * the same index in filenames.
 */
package ru.dallabex.connect.core.data.client

import io.ktor.client.request.forms.FormBuilder
import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpHeaders

class DocumentFormDataBuilder(
    private val binaryDatas: List<ByteArray>,
    private val filenames: List<String>,
) : (FormBuilder) -> Unit {
    /**
     * filenames needs at least as many entries as binaryDatas, or filenames[index] throws; extra
     * names are ignored and an empty list appends nothing.
     */
    override fun invoke(
        formData: FormBuilder,
    ) = binaryDatas.forEachIndexed { index, binaryData ->
        formData.append(
            key = "files['documents'][]",
            value = binaryData,
            headers = HeadersBuilder().also { headers ->
                headers.append(
                    name = HttpHeaders.ContentDisposition,
                    value = "filename=${filenames[index]}",
                )
            }.build(),
        )
    }
}

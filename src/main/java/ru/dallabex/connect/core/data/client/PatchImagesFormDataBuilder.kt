/*
 * Adds several images as multipart parts that all share the plain key images, rather than a
 * bracketed array key. Filenames are matched to the byte arrays by index.
 */
package ru.dallabex.connect.core.data.client

import io.ktor.client.request.forms.FormBuilder
import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpHeaders

class PatchImagesFormDataBuilder(
    private val binaryDatas: List<ByteArray>,
    private val filenames: List<String>,
) : (FormBuilder) -> Unit {
    /**
     * Each name gets a .jpeg suffix, and a shorter filenames list makes filenames[index] throw.
     */
    override fun invoke(
        formData: FormBuilder,
    ) = binaryDatas.forEachIndexed { index, binaryData ->
        formData.append(
            key = "images",
            value = binaryData,
            headers = HeadersBuilder().also { headers ->
                headers.append(
                    name = HttpHeaders.ContentDisposition,
                    value = "filename=${filenames[index]}.jpeg",
                )
            }.build(),
        )
    }
}

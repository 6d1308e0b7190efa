/*
 * Turns a list of image byte arrays into multipart parts, one per array, under the repeated key
 * files['images'][]. Each part's filename comes from the matching index in filenames.
 */
package ru.dallabex.connect.core.data.client

import io.ktor.client.request.forms.FormBuilder
import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpHeaders

class ImagesFormDataBuilder(
    private val binaryDatas: List<ByteArray>,
    private val filenames: List<String>,
) : (FormBuilder) -> Unit {
    /**
     * A .jpeg suffix is added to every name (img1 gives img1.jpeg), and filenames must be at least
     * as long as binaryDatas.
     */
    override fun invoke(
        formData: FormBuilder,
    ) = binaryDatas.forEachIndexed { index, binaryData ->
        formData.append(
            key = "files['images'][]",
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

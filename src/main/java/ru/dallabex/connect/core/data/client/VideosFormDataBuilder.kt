/*
 * Turns a list of video byte arrays into multipart parts under the repeated key files['videos'][].
 * Each part is named by the filenames entry at the same index.
 */
package ru.dallabex.connect.core.data.client

import io.ktor.client.request.forms.FormBuilder
import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpHeaders

class VideosFormDataBuilder(
    private val binaryDatas: List<ByteArray>,
    private val filenames: List<String>,
) : (FormBuilder) -> Unit {
    /**
     * Names are used as given, with no suffix, and filenames must cover every index of
     * binaryDatas.
     */
    override fun invoke(
        formData: FormBuilder
    ) = binaryDatas.forEachIndexed { index, binaryData ->
        formData.append(
            key = "files['videos'][]",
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

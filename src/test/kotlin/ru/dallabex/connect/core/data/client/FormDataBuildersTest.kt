/*
 * Checks the multipart builders and the header appenders. Each builder is a (FormBuilder) -> Unit;
 * parts runs it through ktor's formData and renders every resulting part as name, filename
 * disposition and content. Single-file builders yield one part. List builders pair each byte array
 * with the name at the same index, and the header appenders must add values rather than replace
 * them.
 */
package ru.dallabex.connect.core.data.client

import io.ktor.client.request.forms.FormBuilder
import io.ktor.client.request.forms.formData
import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpHeaders
import io.ktor.http.content.PartData
import io.ktor.utils.io.core.readBytes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class FormDataBuildersTest {
    private val one = "1".toByteArray()
    private val two = listOf("1".toByteArray(), "2".toByteArray())

    /** Each part as "name | its own Content-Disposition | content". */
    private fun parts(builder: (FormBuilder) -> Unit) = formData { builder(this) }.map {
        "${it.name} | ${it.headers.getAll(HttpHeaders.ContentDisposition)!!.last()} | " +
            (it as PartData.BinaryItem).provider().readBytes().decodeToString()
    }

    @Test
    fun singleFileBuildersMakeOneNamedPart() {
        // The file builder keeps the given name as is, while both image builders append ".jpeg",
        // so "photo" becomes "photo.jpeg".
        assertEquals(listOf("file | filename=doc.pdf | 1"), parts(FileFormDataBuilder(one, "doc.pdf")))
        assertEquals(listOf("images | filename=photo.jpeg | 1"), parts(ImageFormDataBuilder(one, "photo")))
        assertEquals(listOf("images | filename=photo.jpeg | 1"), parts(PostImageFormDataBuilder(one, "photo")))
    }

    @Test
    fun listBuildersMakeOnePartPerItemAndNeedANameForEach() {
        // Three builders use bracketed array field names. PatchImagesFormDataBuilder repeats a
        // plain "images" field instead, and its names also get ".jpeg".
        val expected = mapOf<(List<ByteArray>, List<String>) -> (FormBuilder) -> Unit, List<String>>(
            ::DocumentFormDataBuilder to listOf("files['documents'][] | filename=a | 1", "files['documents'][] | filename=b | 2"),
            ::ImagesFormDataBuilder to listOf("files['images'][] | filename=a.jpeg | 1", "files['images'][] | filename=b.jpeg | 2"),
            ::PatchImagesFormDataBuilder to listOf("images | filename=a.jpeg | 1", "images | filename=b.jpeg | 2"),
            ::VideosFormDataBuilder to listOf("files['videos'][] | filename=a | 1", "files['videos'][] | filename=b | 2"),
        )
        expected.forEach { (builder, want) ->
            assertEquals(want, parts(builder(two, listOf("a", "b"))))
            // When there are fewer names than files, the builder indexes past the end of the name
            // list and throws.
            assertThrows(IndexOutOfBoundsException::class.java) { parts(builder(two, listOf("a"))) }
        }
    }

    @Test
    fun headerAppendersKeepEarlierValues() {
        // After a second "Signature" is appended, the pre-existing "a" is still present next to
        // "b".
        listOf(::GetHeaderAppender, ::PostHeaderAppender, ::DeleteHeaderAppender).forEach { appender ->
            val headers = HeadersBuilder().apply { append("Signature", "a") }
            appender(headers).apply { invoke("Signature", "b"); invoke("Lang", "ru") }
            assertEquals(listOf("a", "b"), headers.getAll("Signature"))
            assertEquals("ru", headers["Lang"])
        }
    }
}

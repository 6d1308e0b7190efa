package ru.dallabex.connect.core.data.client

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.call.receive
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.serialization.json.Json
import ru.dallabex.network.model.ErrorResponse

/**
 * Extra setup applied to a client's configuration.
 */
typealias AdjustClientBlock = (HttpClientConfig<*>) -> Unit

/**
 * A backend answer that is not a success; [errorResponse] is the error the backend sent.
 */
class ErrorResponseException(val errorResponse: ErrorResponse) : Exception(errorResponse.message)

/**
 * Posts JSON to the backend at [baseUrl] and reads the JSON answer.
 */
class NetworkClient(val httpClient: HttpClient, val baseUrl: String) {

    /**
     * Throws [ErrorResponseException] when the backend answers with an error status.
     */
    suspend inline fun <reified Req : Any, reified Resp> runPost(
        path: String,
        body: Req,
        headers: Map<String, String> = emptyMap(),
    ): Resp {
        val response = httpClient.post<HttpResponse>(baseUrl + path) {
            contentType(ContentType.Application.Json)
            val appendHeader = PostHeaderAppender(this.headers)
            headers.forEach { (key, value) -> appendHeader(key, value) }
            this.body = body
        }
        if (!response.status.isSuccess()) {
            throw ErrorResponseException(Json.decodeFromString(ErrorResponse.serializer(), response.readText()))
        }
        return if (Resp::class == Unit::class) Unit as Resp else response.receive()
    }
}

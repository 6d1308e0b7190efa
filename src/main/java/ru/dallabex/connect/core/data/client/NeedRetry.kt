package ru.dallabex.connect.core.data.client

import io.ktor.client.HttpClient
import io.ktor.client.features.HttpClientFeature
import io.ktor.client.request.HttpRequest
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.takeFrom
import io.ktor.client.statement.HttpReceivePipeline
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.util.AttributeKey

class NeedRetry internal constructor(
    internal val retryHandlers: List<suspend (HttpRequest, HttpResponse) -> Boolean>
) {

    companion object : HttpClientFeature<Config, NeedRetry> {
        override val key: AttributeKey<NeedRetry> = AttributeKey("NeedRetry")
        private val resentKey = AttributeKey<Boolean>("NeedRetryResent")

        override fun prepare(block: Config.() -> Unit): NeedRetry =
            Config().apply(block).let { NeedRetry(it.retryHandlers) }

        override fun install(feature: NeedRetry, scope: HttpClient) {
            scope.receivePipeline.intercept(HttpReceivePipeline.After) { response ->
                val requestBuilder = HttpRequestBuilder().takeFrom(context.request)
                var retry = false
                // Handlers run in the order they were added, and the first one that returns true
                // stops the loop. With no handlers, or for a request that was already re-sent, the
                // response is never retried.
                val handlers = if (context.request.attributes.contains(resentKey)) emptyList() else feature.retryHandlers
                for (handler in handlers) {
                    retry = handler(context.request, context.response)
                    if (retry) break
                }
                if (!retry) {
                    proceedWith(response)
                    return@intercept
                }

                // Re-send the original request and pass the new response on instead
                @Suppress("INVISIBLE_MEMBER")
                val statement = HttpStatement(requestBuilder, context.client!!)
                // The new response goes through this receive pipeline again, marked as re-sent, so
                // a condition that stays true cannot re-send without end.
                requestBuilder.attributes.put(resentKey, true)
                val newResponse = statement.execute()
                proceedWith(newResponse)
            }
        }
    }

    class Config {
        internal val retryHandlers: MutableList<suspend (HttpRequest, HttpResponse) -> Boolean> =
            mutableListOf()

        fun retryCondition(block: suspend (HttpRequest, HttpResponse) -> Boolean) {
            retryHandlers.add(block)
        }
    }

}

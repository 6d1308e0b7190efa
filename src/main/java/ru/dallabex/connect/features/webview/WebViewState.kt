/*
 * State holding only the page URL, which is never rendered.
 */
package ru.dallabex.connect.features.webview

data class WebViewState(
    val url: String
)

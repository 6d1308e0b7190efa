/*
 * Empty event type that serves only as the screen's event parameter.
 */
package ru.dallabex.connect.features.webview

class WebViewEvent

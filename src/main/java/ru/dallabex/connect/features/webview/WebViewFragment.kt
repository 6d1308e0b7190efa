/*
 * Shows a payment page in a WebView and turns its final redirect into a navigation result. On view
 * creation the fragment enables JavaScript and DOM storage, sets a client that watches each
 * navigation, then loads the link from the navigation params. When a request leaves both the
 * merchant and the payment pages, the URL prefix chooses success, failure or cancel in the view
 * model, and the back icon exits with no result. State rendering and events go unused, so all
 * output flows through the view model's exit methods.
 */
package ru.dallabex.connect.features.webview

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.dallabex.connect.R
import ru.dallabex.connect.core.presentation.base.BaseFragment
import ru.dallabex.connect.core.util.noEventsExpected
import ru.dallabex.connect.core.util.nothingToRender
import ru.dallabex.connect.core.util.viewModel
import ru.dallabex.connect.databinding.FragmentWebViewBinding

class WebViewFragment : BaseFragment<WebViewState, WebViewEvent>(R.layout.fragment_web_view) {

    private val binding: FragmentWebViewBinding by viewBinding(CreateMethod.BIND)

    /**
     * The view model gets the same params reader that the fragment uses below, so both see one
     * link and merchant.
     */
    override val vm: WebViewViewModel by viewModel(getParamsInterface = WebViewNavigationContract.getParams)

    override fun renderState(state: WebViewState) {
        nothingToRender()
    }

    override fun handleEvent(event: WebViewEvent): Nothing {
        noEventsExpected()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.ivBack.setOnClickListener { vm.onBackPressed() }
        // Initial focus goes to the back icon rather than to the page content.
        binding.ivBack.requestFocus()

        // Scripts and DOM storage are turned on before the client is set and before any URL loads,
        // so the first page already gets them.
        binding.webview.settings.javaScriptEnabled = true
        binding.webview.settings.domStorageEnabled = true

        binding.webview.webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest
            ): Boolean {
                val url = request.url.toString()
                // Params are read again on every navigation; a null merchant turns off
                // interception entirely and every URL loads normally.
                val navParams = WebViewNavigationContract.getParams.getParams(this@WebViewFragment)
                val merchant = navParams.merchant

                // Leaving the merchant and payment pages ends the flow; the redirect target tells the outcome
                if (merchant != null &&
                    !url.contains(merchant) &&
                    !url.contains("https://misc.roboxchange.com")
                ) {
                    when {
                        url.startsWith("https://payment-return.examplesuccess") ->
                            vm.paidSuccess()

                        url.startsWith("https://payment-return.examplefail") ->
                            vm.paidFail()

                        else -> vm.paidCanceled()
                    }

                    // True keeps the WebView from loading the redirect, because the screen exits
                    // instead.
                    return true
                } else {
                    // False lets the WebView load merchant and payment pages itself.
                    return false
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Every page start hides the progress view, and load errors hide it too.
                tryVisibleProgress(false)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                tryVisibleProgress(false)
            }
        }

        val navParams = WebViewNavigationContract.getParams.getParams(this)
        binding.webview.loadUrl(navParams.link)
    }

    /**
     * Any exception from touching the binding is swallowed, so a WebView callback arriving after
     * the view is gone cannot crash.
     */
    private fun tryVisibleProgress(isVisible: Boolean) {
        try {
            binding.progress.visibility = if (isVisible) View.VISIBLE else View.GONE
        } catch (_: Exception) {
        }
    }
}

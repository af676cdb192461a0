/*
 * Forwards WebView page lifecycle callbacks to the view model's actions relay as
 * SocialPreviewAction values. It cancels SSL errors and reports them as load errors. It answers
 * one exact request path with an empty script. It keeps in the view only those navigations whose
 * host matches the view model's current hostName.
 */
package social.preview

import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.util2.AppLog
import social.preview.SocialPreviewViewModel.SocialPreviewAction
import java.io.ByteArrayInputStream
import java.nio.charset.Charset

internal class PreviewWebViewClient(
    private val viewModel: SocialPreviewViewModel
) : WebViewClient() {

    override fun onPageCommitVisible(view: WebView?, url: String?) {
        viewModel.actions.accept(
            SocialPreviewAction.PageCommitVisible(url)
        )
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        viewModel.actions.accept(
            SocialPreviewAction.PageLoadComplete(url)
        )
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        viewModel.actions.accept(
            SocialPreviewAction.PageLoadStart(url)
        )
    }

    override fun onReceivedSslError(
        view: WebView?,
        handler: SslErrorHandler?,
        error: SslError?
    ) {
        AppLog.error("Received ssl error : $error")
        // Cancelling stops the load instead of proceeding past the certificate problem. A null
        // handler skips this, but the error is still reported.
        handler?.cancel()

        viewModel.actions.accept(
            SocialPreviewAction.PageLoadError(
                Throwable(error?.toString() ?: "Ssl error")
            )
        )
    }

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        // The path is compared exactly. A null request or url gives null, which falls to the else
        // branch and leaves the request to default WebView handling.
        val encodedPath = request?.url?.path

        return when (encodedPath) {
            "/pages/overlay/campaigns/campaign-builder" -> {
                // Serve an empty script instead of the requested one
                WebResourceResponse(
                    /* mimeType = */ "text/javascript",
                    // Encoding
                    /* encoding = */ "UTF-8",
                    // Data
                    ByteArrayInputStream("".toByteArray(Charset.defaultCharset()))
                )
            }

            else -> {
                super.shouldInterceptRequest(view, request)
            }
        }
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        url: String?
    ): Boolean {
        // Returning true keeps the WebView from loading the url itself. For example, hostName "a"
        // with a url whose host is "b" gives true, while a matching host gives false and loads in
        // place.
        val urlHost = url?.let { Uri.parse(it)?.host }

        // Find if is different url host name
        return (urlHost != viewModel.currentState.hostName)
    }
}

package com.melvevex.newton.editor

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavController

/**
 * Shows an email's rendered HTML. A tapped link is not followed inside the preview; its address
 * goes to [accept], which opens it elsewhere.
 */
@Composable
fun PreviewHtmlScreen(
    html: String,
    navigation: NavController,
    accept: (String) -> Unit,
) {
    AndroidView(
        modifier = Modifier.fillMaxSize(),
        factory = { context ->
            WebView(context).apply {
                webViewClient = object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                        accept(request.url.toString())
                        return true
                    }
                }
            }
        },
        update = { webView -> webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null) },
    )
}

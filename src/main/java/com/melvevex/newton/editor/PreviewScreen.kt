/*
 * Renders a campaign document to email HTML and shows it full screen in a WebView under a top bar.
 * The bar's back arrow pops the navigation stack, and the screen view is logged once on entry.
 */
package com.melvevex.newton.editor

import analytics.CompositeAnalytics
import android.webkit.WebView
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavController
import app.link.CampaignDocument
import com.melvevex.toolkit.R
import render.template.DocumentRenderer

/** The editor's preview destination: the document as its email's HTML (DocumentRenderer), as PreviewFragment shows it. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PreviewScreen(analytics: CompositeAnalytics, navController: NavController, document: CampaignDocument) {
    // Keyed on the document: a recomposition with an equal document reuses the HTML, and a
    // different document renders again.
    val html = remember(document) { DocumentRenderer(document.document, document.template).render() }
    // With Unit as the key, the view is tracked once each time the screen enters composition, not
    // on every recomposition.
    LaunchedEffect(Unit) { analytics.trackScreen("S:Preview") }
    Column(Modifier.fillMaxSize()) {
        TopAppBar(
            title = { Text(stringResource(R.string.email_preview)) },
            navigationIcon = {
                IconButton(onClick = { navController.popBackStack() }) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                }
            },
        )
        // The WebView is made once by factory; update loads the HTML and may run again on
        // recomposition. With a null base URL, relative links and images in the HTML have nothing
        // to resolve against.
        AndroidView(
            factory = { WebView(it) },
            update = { it.loadDataWithBaseURL(null, html, "text/html; charset=utf-8", Charsets.UTF_8.name(), null) },
            modifier = Modifier.fillMaxSize(),
        )
    }
}

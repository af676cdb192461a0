/*
 * Shows a single web page or bundled asset in a WebView, with back, forward and reload buttons and
 * an optional help panel. The caller passes the address, toolbar title and help flag as intent
 * extras through the companion's start, and onCreate reads them once into fields. A loading dialog
 * is shown while each page loads: the WebViewClient shows it when a page starts and dismisses it
 * when the page finishes. Cancelling that dialog stops loading and closes the screen. Mail and
 * phone links are handed to other apps instead of loading in the view.
 */
package com.melvevex.app

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Patterns
import android.view.MenuItem
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import databinding.ActivityWebViewBinding
import app.ui2.LoadingDialog
import app.util2.AppLog
import resources.R
import app.resources.applyWindowInsets
import java.util.regex.Pattern

/**
 * Generic web view activity.
 *
 * Can be launched with any web url.
 * Can be used to display help HTML, screens and licenses.
 *
 * It can also be used to handle links that will launch external apps like
 * the email app, phone call app, etc.
 */
class WebViewActivity : AppCompatActivity() {

    /**
     * Raw address from the intent extra. It stays empty when the extra is missing, and onCreate
     * then shows a message instead of loading anything.
     */
    private var url: String = ""
    private var title: String = ""
    /**
     * When true, the help panel in the layout is made visible; otherwise it is hidden with GONE.
     */
    private var helpScreen = false
    private lateinit var progressDialog: LoadingDialog
    private lateinit var webview: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyWindowInsets(binding.root, binding.appBar)
        setSupportActionBar(binding.toolbar)

        // Each extra is read only when present, so the defaults above hold for a missing title,
        // address or help flag.
        if (intent != null) {
            if (intent.hasExtra(KEY_URL)) {
                url = intent.getStringExtra(KEY_URL)!!
            }
            if (intent.hasExtra(KEY_TITLE)) {
                title = intent.getStringExtra(KEY_TITLE)!!
            }
            if (intent.hasExtra(KEY_HELP_SCREEN)) {
                helpScreen = intent.getBooleanExtra(KEY_HELP_SCREEN, false)
            }
        }

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            // Qualified with the activity because inside apply the bare name would resolve to the
            // action bar's own title.
            if (this@WebViewActivity.title.isNotEmpty()) {
                setTitle(this@WebViewActivity.title)
            }
        }

        webview = binding.webview

        // The dialog is created and shown before any load starts, so the first page load is
        // already covered.
        progressDialog = LoadingDialog.show(this, getString(R.string.loading), true).apply {
            setOnCancelListener { onProgressCancel(it) }
        }

        webview.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView?, url: String?) {
                // Guarded by isShowing because this runs for every finished page, including ones
                // after the dialog was already dismissed.
                if (progressDialog.isShowing) {
                    try {
                        // dismiss can throw IllegalArgumentException; it is logged here rather
                        // than allowed to crash the activity.
                        progressDialog.dismiss()
                    } catch (e: IllegalArgumentException) {
                        AppLog.logException(e)
                    }
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // Re-shows the dialog for each new navigation after the first one, such as link
                // clicks or back and forward.
                if (!progressDialog.isShowing) {
                    progressDialog.show()
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val link = request?.url?.toString().orEmpty()
                // Returning true tells the WebView not to load the link itself, because another
                // app handles it.
                if (link.startsWith("mailto:")) {
                    val mailtTo = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                    val versionRelease: String = Build.VERSION.RELEASE
                    val version = packageManager.getPackageInfo(packageName, 0).versionName
                    // The subject is built from the email_subject format with the app version name
                    // ("Unknown" if null) and the Android release string.
                    val emailSubject = String.format(getString(R.string.email_subject), version ?: "Unknown", versionRelease)
                    mailtTo.putExtra(Intent.EXTRA_SUBJECT, emailSubject)
                    startActivity(mailtTo)
                    return true
                } else if (link.startsWith("tel:")) {
                    val dialIntent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                    startActivity(dialIntent)
                    return true
                }
                // Any other scheme falls through to the default handling, so the WebView loads the
                // link.
                return super.shouldOverrideUrlLoading(view, request)
            }
        }
        binding.helpView.visibility = if (helpScreen) View.VISIBLE else View.GONE

        binding.back.setOnClickListener { onBackClick(it) }

        binding.forward.setOnClickListener { onForwardClick(it) }

        binding.reload.setOnClickListener { onReloadClick(it) }

        webview.settings.apply {
            saveFormData = false
            loadWithOverviewMode = true
            javaScriptEnabled = true
            builtInZoomControls = true
            setSupportZoom(true)
        }

        // With no address, a fixed message is shown and onCreate returns early, so neither
        // loadContent nor state restore runs.
        if (url.isEmpty()) {
            webview.loadData(getString(R.string.empty_url), "text", null)
            return
        }

        // A fresh launch loads the address; after recreation, the saved history from
        // onSaveInstanceState is restored instead, which keeps the current page.
        if (savedInstanceState == null) {
            loadContent(url)
        } else {
            webview.restoreState(savedInstanceState)
        }
    }

    private fun onBackClick(view: View) {
        if (webview.canGoBack()) {
            webview.goBack()
        }
    }

    private fun onForwardClick(view: View) {
        if (webview.canGoForward()) {
            webview.goForward()
        }
    }

    private fun onReloadClick(view: View) {
        webview.reload()
    }

    private fun buildUrl(): String {
        return if (url.isNotEmpty()) {
            when {
                url.startsWith("www.") -> "http://$url"
                !url.startsWith("http://") && !url.startsWith("https://") -> "http://www.$url"
                else -> url
            }
        } else {
            url
        }
    }

    private fun loadContent(url: String) {
        // Pattern.matches requires the whole string to match Patterns.WEB_URL, not just a part of
        // it.
        val isValidUrl = Pattern.matches(Patterns.WEB_URL.toString(), url)
        if (isValidUrl) {
            webview.loadUrl(buildUrl())
        } else if (url.startsWith("file:///")) {
            // Load from assets
            webview.loadUrl(url)
        } else {
            // The invalid_url string is formatted with the rejected address and shown as page
            // content.
            webview.loadData(getString(R.string.invalid_url, url), "text", null)
        }
    }

    /**
     * Leaves the screen entirely, so cancelling the load does not leave a half-loaded page open.
     */
    private fun onProgressCancel(di: DialogInterface) {
        webview.stopLoading()
        finish()
    }

    override fun onBackPressed() {
        // Back first walks the WebView history and closes the activity only when there is no page
        // left to go back to.
        if (webview.canGoBack()) {
            webview.goBack()
        } else {
            webview.stopLoading()
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // The WebView is destroyed before the activity's own teardown.
        webview.destroy()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the WebView history in the same bundle that onCreate later passes to
        // restoreState.
        webview.saveState(outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * The extra keys are private, so start is the way callers build the intent that onCreate
     * reads.
     */
    companion object WebViewCompanion {
        private const val KEY_TITLE = "title"
        private const val KEY_URL = "url"
        private const val KEY_HELP_SCREEN = "help_screen"

        fun start(context: Context, title: String, url: String, helpScreen: Boolean = false) {
            val intent = Intent(context, WebViewActivity::class.java)
            // The address is also set as the intent data, but onCreate reads only the KEY_URL
            // extra.
            intent.data = Uri.parse(url)
            intent.putExtra(KEY_TITLE, title)
            intent.putExtra(KEY_URL, url)
            intent.putExtra(KEY_HELP_SCREEN, helpScreen)
            context.startActivity(intent)
        }

        fun openLicenses(context: Context) {
            // Opens the bundled licenses page with the default helpScreen of false, so the help
            // panel stays hidden.
            start(context, context.getString(R.string.open_source_licenses), "file:///android_asset/open_source_licenses.html")
        }
    }
}

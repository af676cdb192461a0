/*
 * Stands in for the social-connect web view (IxbeTec) that shows a social network's own sign-in
 * and authorization page. Those pages are sign-in services that can't be had here: the gateway
 * replacement plays the network's page (it records the connection and redirects to the app's
 * return address), so this plain stand-in opens the URL it was started with, takes the redirect
 * back as its result, and finishes as cancelled when the page can't be reached (as when a user
 * backs out of it).
 */
package com.melvevex.social.integration

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import java.net.HttpURLConnection
import java.net.URL

class IxbeTecActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra(EXTRA_URL)
        Thread {
            val redirect = runCatching {
                (URL(url).openConnection() as HttpURLConnection).run {
                    instanceFollowRedirects = false
                    getHeaderField("Location").also { disconnect() }
                }
            }.getOrNull()
            runOnUiThread {
                if (redirect == null) setResult(RESULT_CANCELED) else setResult(RESULT_OK, Intent().setData(Uri.parse(redirect)))
                finish()
            }
        }.start()
    }

    companion object {
        const val EXTRA_URL = "extra_url"

        fun newIntent(context: Context, url: String): Intent =
            Intent(context, IxbeTecActivity::class.java).putExtra(EXTRA_URL, url)
    }
}

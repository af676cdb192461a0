/*
 * Stands in for the social-connect web view (IxbeTec) that shows a social network's own sign-in
 * and authorization page. Those pages are sign-in services that can't be had here, so this plain
 * stand-in keeps the URL it was started with and finishes at once as cancelled, the result the
 * app gets when a user backs out of the page.
 */
package com.melvevex.social.integration

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

class IxbeTecActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_CANCELED)
        finish()
    }

    companion object {
        const val EXTRA_URL = "extra_url"

        fun newIntent(context: Context, url: String): Intent =
            Intent(context, IxbeTecActivity::class.java).putExtra(EXTRA_URL, url)
    }
}

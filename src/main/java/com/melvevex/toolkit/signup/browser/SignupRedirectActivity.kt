/*
 * Receives the browser redirect, forwards its URI to SignupManagementActivity as a deep-link
 * intent, then finishes immediately.
 */
package com.melvevex.toolkit.signup.browser

import android.app.Activity
import android.os.Bundle

class SignupRedirectActivity : Activity() {
    override fun onCreate(savedInstanceBundle: Bundle?) {
        super.onCreate(savedInstanceBundle)
        intent.data.toString()
        startActivity(SignupManagementActivity.createDeepLinkIntent(this, intent.data))
        finish()
    }
}

package com.melvevex.toolkit.signup.browser

import app.api2.ApiClient
import okhttp3.HttpUrl.Companion.toHttpUrl

/** Where the sign-up page sends the browser back: SignupRedirectActivity (its manifest filter). */
const val SIGNUP_REDIRECT_URI = "com.melvevex.toolkit://signup"

/**
 * The request for the page that provisions a social account, on the environment's gateway: it is told the
 * provider, the nonce it returns as `mobile_nonce`, and the redirect that SignupManagementActivity reads.
 */
fun signupRequest(socialProvider: String, environment: String, nonce: String): SignupRequest = SignupRequest(
    ApiClient.baseUrlFor(environment).toHttpUrl().newBuilder().addPathSegment("signup")
        .addQueryParameter("socialProvider", socialProvider).addQueryParameter("mobile_nonce", nonce)
        .addQueryParameter("redirect_uri", SIGNUP_REDIRECT_URI).build().toString(),
    nonce
)

// Stand-in for the reCAPTCHA Enterprise Android SDK (`com.google.android.recaptcha`), which is not served here.
// A plain stand-in: the client hands out a one-off token naming the action it was made for; nothing is scored.
package com.google.android.recaptcha

import android.app.Application
import java.util.UUID

class RecaptchaAction private constructor(val action: String) {
    companion object {
        val LOGIN = RecaptchaAction("login")
        val SIGNUP = RecaptchaAction("signup")
    }
}

class RecaptchaClient internal constructor(private val siteKey: String) {
    suspend fun execute(recaptchaAction: RecaptchaAction, timeout: Long = 10000L): Result<String> =
        Result.success("$siteKey.${recaptchaAction.action}.${UUID.randomUUID()}")
}

object Recaptcha {
    suspend fun fetchClient(application: Application, siteKey: String): RecaptchaClient {
        require(siteKey.isNotBlank()) { "A site key is required" }
        return RecaptchaClient(siteKey)
    }
}

// Stand-in for the Okta IDX Kotlin SDK sign-in flow (`com.okta.idx.kotlin.client.InteractionCodeFlow`), which is not
// served and whose server can't be had. It runs the interaction itself: identify (username + password), then, for a
// user with a second factor, a passcode challenge (a user with more factors first selects one: an SMS or email code,
// an Okta Verify TOTP code, or an Okta Verify push, which is polled until the user approves it), then the token issue.
// Credentials are checked against IdxUserDirectory.current (the users the gateway replacement keeps); a wrong password
// or code is refused.
package com.okta.idx.kotlin.client

import android.net.Uri
import com.okta.authfoundation.client.OAuth2ClientResult
import com.okta.authfoundation.credential.Token
import com.okta.idx.kotlin.dto.IdxAuthenticator
import com.okta.idx.kotlin.dto.IdxAuthenticatorCollection
import com.okta.idx.kotlin.dto.IdxMessage
import com.okta.idx.kotlin.dto.IdxRemediation
import com.okta.idx.kotlin.dto.IdxRemediation.Form
import com.okta.idx.kotlin.dto.IdxResponse
import java.util.UUID
import oauth.OAuth2Client

/** The users sign-in checks against; the gateway replacement installs its own as [current]. */
interface IdxUserDirectory {
    fun checkPassword(username: String, password: String): Boolean

    /** The one-time code the user's second factor receives, or null when the user has none. */
    fun secondFactorCode(username: String): String?

    /** The user's factors beyond the email code (SMS, TOTP, PUSH), each with the code it accepts (none for a push). */
    fun factors(username: String): Map<IdxAuthenticator.Method, String?> = emptyMap()

    /** Sends a push challenge to the user's Okta Verify; it waits there for the user's answer. */
    fun sendPush(username: String) {}

    /** Whether the user approved the push challenge last sent (asked on each poll; false while it waits). */
    fun pushApproved(username: String): Boolean = false

    /** New tokens (access, refresh) the gateway accepts for this user. */
    fun issueTokens(username: String): Pair<String, String>

    /** New tokens for a refresh token still in force (the old ones stop working), or null. */
    fun refresh(refreshToken: String): Pair<String, String>? = null

    /** Whether [refreshToken] is still in force. */
    fun isActive(refreshToken: String): Boolean = false

    /** Ends the tokens of the user that [token] (access or refresh) belongs to. */
    fun revoke(token: String) {}

    /** Users held in memory (used until the gateway replacement installs its directory). */
    class InMemory : IdxUserDirectory {
        private class User(val password: String, val code: String?)
        private val users = java.util.concurrent.ConcurrentHashMap<String, User>()
        private val tokens = java.util.concurrent.ConcurrentHashMap<String, String>()

        fun addUser(username: String, password: String, secondFactorCode: String? = null) {
            users[username.lowercase()] = User(password, secondFactorCode)
        }

        fun userForToken(token: String): String? = tokens[token]

        override fun checkPassword(username: String, password: String) =
            users[username.lowercase()]?.password == password

        override fun secondFactorCode(username: String) = users[username.lowercase()]?.code

        override fun issueTokens(username: String): Pair<String, String> =
            (UUID.randomUUID().toString() to UUID.randomUUID().toString()).also { tokens[it.first] = username }
    }

    companion object {
        @Volatile
        var current: IdxUserDirectory = InMemory()
    }
}

class InteractionCodeFlow(val client: OAuth2Client) {
    private var response: IdxResponse? = null
    private var username: String? = null
    /** The factor challenged now (its code is checked against the user's). */
    private var method = IdxAuthenticator.Method.EMAIL

    suspend fun start(redirectUri: Uri, extraStartRequestParameters: Map<String, String> = emptyMap()): OAuth2ClientResult<Unit> {
        response = identifyStep(emptyList())
        return OAuth2ClientResult.Success(Unit)
    }

    suspend fun resume(): OAuth2ClientResult<IdxResponse> {
        val current = response ?: return OAuth2ClientResult.Error(IllegalStateException("The flow was not started"))
        return OAuth2ClientResult.Success(current)
    }

    suspend fun proceed(remediation: IdxRemediation): OAuth2ClientResult<IdxResponse> {
        val directory = IdxUserDirectory.current
        if (remediation.type != IdxRemediation.Type.IDENTIFY && username == null) {
            return OAuth2ClientResult.Error(IllegalStateException("No user identified"))
        }
        val next = when (remediation.type) {
            IdxRemediation.Type.IDENTIFY -> {
                val identifier = remediation.form["identifier"]?.value as? String
                val password = remediation.form["credentials.passcode"]?.value as? String
                when {
                    identifier.isNullOrBlank() || password.isNullOrBlank() ->
                        identifyStep(listOf(error("model.validation.field.blank", "This field cannot be left blank")))
                    !directory.checkPassword(identifier, password) ->
                        identifyStep(listOf(error("errors.E0000004", "Authentication failed")))
                    else -> {
                        username = identifier
                        method = IdxAuthenticator.Method.EMAIL
                        val factors = directory.factors(identifier)
                        when {
                            factors.isNotEmpty() -> selectStep(authenticators(identifier, factors.keys))
                            directory.secondFactorCode(identifier) == null -> issueStep()
                            else -> challengeStep(emptyList())
                        }
                    }
                }
            }
            IdxRemediation.Type.SELECT_AUTHENTICATOR_AUTHENTICATE -> {
                val option = remediation.form["authenticator"]?.selectedOption
                val methods = option?.authenticator?.methods.orEmpty()
                method = (option?.form?.get("methodType")?.value as? String)
                    ?.let { value -> methods.firstOrNull { it.name.equals(value, ignoreCase = true) } }
                    ?: methods.singleOrNull()
                    ?: return OAuth2ClientResult.Error(IllegalStateException("No authenticator method chosen"))
                if (method == IdxAuthenticator.Method.PUSH) {
                    directory.sendPush(username!!)
                    pollStep()
                } else {
                    challengeStep(emptyList())
                }
            }
            IdxRemediation.Type.CHALLENGE_POLL -> if (directory.pushApproved(username!!)) issueStep() else pollStep()
            IdxRemediation.Type.CHALLENGE_AUTHENTICATOR -> {
                val field = if (method == IdxAuthenticator.Method.TOTP) "credentials.totp" else "credentials.passcode"
                val code = remediation.form[field]?.value as? String
                val expected = if (method == IdxAuthenticator.Method.EMAIL) directory.secondFactorCode(username!!)
                    else directory.factors(username!!)[method]
                if (code != null && code == expected) {
                    issueStep()
                } else {
                    challengeStep(listOf(error("api.authn.error.PASSCODE_INVALID", "Invalid code. Try again.")))
                }
            }
            else -> return OAuth2ClientResult.Error(IllegalStateException("Unsupported remediation ${remediation.type}"))
        }
        // Messages answer this one request; resuming the flow later gives the step without them.
        response = when (next.remediations.first().type) {
            IdxRemediation.Type.IDENTIFY -> identifyStep(emptyList())
            IdxRemediation.Type.CHALLENGE_AUTHENTICATOR -> challengeStep(emptyList())
            else -> next
        }
        return OAuth2ClientResult.Success(next)
    }

    /** Exchanges the ISSUE remediation of a finished login for tokens. */
    suspend fun resolve(remediation: IdxRemediation): OAuth2ClientResult<Token> {
        val user = username
        if (remediation.type != IdxRemediation.Type.ISSUE || response?.isLoginSuccessful != true || user == null) {
            return OAuth2ClientResult.Error(IllegalStateException("Login is not finished"))
        }
        val (accessToken, refreshToken) = IdxUserDirectory.current.issueTokens(user)
        return OAuth2ClientResult.Success(
            Token("Bearer", 3600, accessToken, client.config.defaultScope, refreshToken, null, null, null)
        )
    }

    private fun error(key: String, text: String) = IdxMessage(IdxMessage.Severity.ERROR, key, text)

    private fun identifyStep(messages: List<IdxMessage>) = IdxResponse(
        listOf(
            IdxRemediation(
                IdxRemediation.Type.IDENTIFY, "identify",
                Form(listOf(
                    Form.Field("identifier", isRequired = true),
                    Form.Field("credentials", form = Form(listOf(Form.Field("passcode", isRequired = true)))),
                ))
            )
        ),
        messages,
    )

    /** The user's authenticators: email (with an email code), phone (SMS), Okta Verify (its push and TOTP). */
    private fun authenticators(user: String, factors: Set<IdxAuthenticator.Method>) = buildList {
        if (IdxUserDirectory.current.secondFactorCode(user) != null) add(authenticator(IdxAuthenticator.Method.EMAIL))
        if (IdxAuthenticator.Method.SMS in factors) add(authenticator(IdxAuthenticator.Method.SMS))
        val app = listOf(IdxAuthenticator.Method.PUSH, IdxAuthenticator.Method.TOTP).filter { it in factors }
        if (app.isNotEmpty()) add(IdxAuthenticator("okta_verify", "Okta Verify", IdxAuthenticator.Kind.APP, "okta_verify", app))
    }

    private fun authenticator(method: IdxAuthenticator.Method) = when (method) {
        IdxAuthenticator.Method.SMS ->
            IdxAuthenticator("phone", "Phone", IdxAuthenticator.Kind.PHONE, "phone_number", listOf(method))
        IdxAuthenticator.Method.PUSH, IdxAuthenticator.Method.TOTP ->
            IdxAuthenticator("okta_verify", "Okta Verify", IdxAuthenticator.Kind.APP, "okta_verify", listOf(method))
        else -> IdxAuthenticator("email", "Email", IdxAuthenticator.Kind.EMAIL, "okta_email", listOf(IdxAuthenticator.Method.EMAIL))
    }

    private fun selectStep(authenticators: List<IdxAuthenticator>): IdxResponse {
        val options = authenticators.map { authenticator ->
            Form.Field(authenticator.displayName, authenticator = authenticator, form = Form(listOf(
                Form.Field("id", isMutable = false, value = authenticator.id),
                Form.Field("methodType", isMutable = authenticator.methods!!.size > 1,
                    value = authenticator.methods.singleOrNull()?.name?.lowercase()),
            )))
        }
        return IdxResponse(listOf(
            IdxRemediation(
                IdxRemediation.Type.SELECT_AUTHENTICATOR_AUTHENTICATE, "select-authenticator-authenticate",
                Form(listOf(Form.Field("authenticator", isRequired = true, options = options))),
                IdxAuthenticatorCollection(authenticators),
            )
        ))
    }

    /** The code challenge of the chosen factor: a passcode (email, SMS) or an Okta Verify TOTP code. */
    private fun challengeStep(fieldMessages: List<IdxMessage>): IdxResponse {
        val name = if (method == IdxAuthenticator.Method.TOTP) "totp" else "passcode"
        val code = Form.Field(name, isRequired = true, messages = fieldMessages)
        return IdxResponse(listOf(
            IdxRemediation(
                IdxRemediation.Type.CHALLENGE_AUTHENTICATOR, "challenge-authenticator",
                Form(listOf(Form.Field("credentials", form = Form(listOf(code))))),
                IdxAuthenticatorCollection(listOf(authenticator(method))),
            )
        ))
    }

    /** The wait for the push's answer, which the app polls. */
    private fun pollStep() = IdxResponse(listOf(
        IdxRemediation(
            IdxRemediation.Type.CHALLENGE_POLL, "challenge-poll", Form(emptyList()),
            IdxAuthenticatorCollection(listOf(authenticator(IdxAuthenticator.Method.PUSH))),
        )
    ))

    private fun issueStep() = IdxResponse(
        listOf(IdxRemediation(IdxRemediation.Type.ISSUE, "issue", Form(emptyList()))),
        isLoginSuccessful = true,
    )
}

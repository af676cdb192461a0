/*
 * Extension helpers that find the challenge-authenticator remediation, its passcode or TOTP form
 * fields, and error-severity messages in an IDX response, so callers can chain lookups with safe
 * calls.
 */
package app.auth4

import com.okta.idx.kotlin.dto.IdxAuthenticator
import com.okta.idx.kotlin.dto.IdxMessage
import com.okta.idx.kotlin.dto.IdxRemediation
import com.okta.idx.kotlin.dto.IdxResponse

/**
 * Null when the response has no remediation of this type.
 */
fun IdxResponse.getChallengeAuthenticator(): IdxRemediation? =
    this.remediation(IdxRemediation.Type.CHALLENGE_AUTHENTICATOR)
/**
 * The filtered list is empty, never null, when the field has no errors.
 */
fun IdxRemediation.Form.Field.getRemediationErrors(): List<IdxMessage>? =
    this.messages.filter { it.type == IdxMessage.Severity.ERROR }

fun IdxResponse.getResponseErrors(): List<IdxMessage> =
    this.messages.filter { it.type == IdxMessage.Severity.ERROR }

/**
 * Null when authenticators is empty, rather than throwing.
 */
fun IdxRemediation.getPrimaryAuthenticator(): IdxAuthenticator? =
    this.authenticators.getOrNull(0)

/**
 * The form is looked up by key, giving null when the field is absent.
 */
fun IdxRemediation.getPasscodeCredential(): IdxRemediation.Form.Field? =
    this.form["credentials.passcode"]
fun IdxRemediation.getTotpCredential(): IdxRemediation.Form.Field? =
    this.form["credentials.totp"]

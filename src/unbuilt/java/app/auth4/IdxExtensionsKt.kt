package app.auth4

import com.okta.idx.kotlin.dto.IdxResponse
import uw.b_2
import uw.f_2
import uw.o_2

fun IdxResponse.getChallengeAuthenticator(): o_2? =
    this.b().f(o_2.b_2.CHALLENGE_AUTHENTICATOR)
/**
 * Keeps only ERROR-level messages; other levels are dropped.
 */
fun o_2.a_2.a_3.getRemediationErrors(): List<f_2>? =
    this.f().filter { it.c() == f_2.a_2.ERROR }

fun IdxResponse.getResponseErrors(): List<f_2> =
    this.a().filter { it.c() == f_2.a_2.ERROR }

/**
 * Null when c() is empty, rather than throwing.
 */
fun o_2.getPrimaryAuthenticator(): b_2? =
    this.c().getOrNull(0)

fun o_2.getPasscodeCredential(): o_2.a_2.a_3? =
    this.d().a("credentials.passcode")
fun o_2.getTotpCredential(): o_2.a_2.a_3? =
    this.d().a("credentials.totp")

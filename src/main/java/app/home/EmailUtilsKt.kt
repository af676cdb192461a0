/*
 * Builds a text label from a domain prefix and an email, and checks whether any account email in a
 * list is confirmed.
 */
package app.home

import app.domain.resolveSharedDomain
import app.gateway.account.ConfirmStatus
import app.dmarc.firstPart
import app.dmarc.secondPart
import com.melvevex.account.AccountEmail

internal fun formatLabel(domainPrefix: String, email: String): String =
    buildLabel(domainPrefix, email)

/**
 * The result is the prefix's firstPart, a hyphen, its secondPart, then the domain resolved from
 * the email, with no separator before the domain.
 */
private fun buildLabel(domainPrefix: String, email: String): String {
    val sharedDomain = resolveSharedDomain(email)
    val processedPrefix = domainPrefix.secondPart()

    return "${domainPrefix.firstPart()}-$processedPrefix$sharedDomain"
}

/**
 * An empty list gives false.
 */
internal fun List<AccountEmail>.hasConfirmedEmail(): Boolean =
    any { it.confirmStatus == ConfirmStatus.CONFIRMED }

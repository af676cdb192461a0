/*
 * Maps a contact's confirmation, subscription and consent values to string resource ids for
 * display. The public extension functions each delegate to a private helper. `ContactStatus`
 * labels can also depend on whether the contact has a source and whether its email is confirmed.
 */
package app.contactlists

import androidx.annotation.StringRes
import app.address.ContactDetails
import app.address.ContactStatus
import app.address.SubscriptionStatus
import app.contacts.StringIds

/**
 * True only when the contact has an email address and its `confirmStatus` equals exactly
 * "confirmed". A missing email address, or any other spelling or case, gives false.
 */
fun ContactDetails.isContactConfirmed() = isConfirmedStatus(this)

fun SubscriptionStatus.getSubscriptionLabelId() = getSubscriptionLabelRes(this)

fun ContactStatus.getStatusLabelId(hasSource: Boolean, isConfirmed: Boolean) =
    getConsentLabelRes(this, hasSource, isConfirmed)

private fun isConfirmedStatus(contact: ContactDetails) =
    contact.emailAddress?.confirmStatus == "confirmed"

/**
 * The `when` covers every `SubscriptionStatus` value with no else branch, so a new enum value
 * stops compilation until it is mapped here.
 */
private fun getSubscriptionLabelRes(status: SubscriptionStatus) =
    when (status) {
        SubscriptionStatus.Subscribed -> StringIds.subscriptionSubscribed
        SubscriptionStatus.Explicit -> StringIds.subscriptionExplicit
        SubscriptionStatus.PendingConfirmation -> StringIds.subscriptionPendingConfirmation
        SubscriptionStatus.NotSet -> StringIds.subscriptionNotSet
        SubscriptionStatus.Unsubscribed -> StringIds.subscriptionUnsubscribed
    }

/**
 * Only `Implicit` and `Explicit` depend on the two flags. That helper can yield null, so the
 * result of this `when`, and of `getStatusLabelId`, is a nullable id.
 */
private fun getConsentLabelRes(status: ContactStatus, hasSource: Boolean, isConfirmed: Boolean) =
    when (status) {
        ContactStatus.Implicit,
        ContactStatus.Explicit,
        -> status.getImplicitConsentLabelRes(hasSource, isConfirmed)
        ContactStatus.Confirmed -> StringIds.statusConfirmed
        ContactStatus.NotSet -> StringIds.statusNotSet
        ContactStatus.TempHold -> StringIds.statusTempHold
        ContactStatus.PendingConfirmation -> StringIds.statusPendingConfirmation
        ContactStatus.Unsubscribed -> StringIds.statusUnsubscribed
    }

// Label for implicit/explicit consent, depending on source and confirmation.
@StringRes
private fun ContactStatus.getImplicitConsentLabelRes(
    hasSource: Boolean,
    isConfirmed: Boolean,
) = when {
    // A confirmed contact gets a confirmed label, with or without a source. An unconfirmed contact
    // gets its own status's label.
    !hasSource && isConfirmed -> StringIds.statusConfirmedWithoutSource
    // When the contact is unconfirmed, the label is the same whether or not there is a source. For
    // example, `Explicit` with `hasSource=true` and `isConfirmed=false` skips the first three
    // branches and gets `statusExplicit` below.
    !hasSource && !isConfirmed -> if (this == ContactStatus.Implicit) StringIds.statusImplicit else StringIds.statusExplicit
    hasSource && isConfirmed -> StringIds.statusConfirmedWithSource
    this == ContactStatus.Implicit -> StringIds.statusImplicit
    this == ContactStatus.Explicit -> StringIds.statusExplicit
    else -> null
}

/*
 * Holds one account email address with its id and confirmation status as a value type, equal field
 * by field. The JsonClass annotation makes Moshi read and write it through
 * AccountEmailJsonAdapter.
 */
package com.melvevex.managers.account

import com.squareup.moshi.JsonClass
import app.gateway.account.ConfirmStatus

@JsonClass(generateAdapter = true)
public class AccountEmail(
    public val emailId: Long,
    public val emailAddress: String,
    public val confirmStatus: ConfirmStatus) {

    internal companion object {}

    /**
     * Two instances are equal only when id, address and status all match, and the hash below mixes
     * those same three fields, so equal objects hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccountEmail) return false

        if (emailId != other.emailId) return false
        if (emailAddress != other.emailAddress) return false
        if (confirmStatus != other.confirmStatus) return false

        return true
    }

    override fun hashCode(): Int {
        var result = emailId.hashCode()
        result = 31 * result + emailAddress.hashCode()
        result = 31 * result + confirmStatus.hashCode()
        return result
    }

    override fun toString(): String {
        return "AccountEmail(emailId=$emailId, emailAddress=$emailAddress, confirmStatus=$confirmStatus)"
    }
}

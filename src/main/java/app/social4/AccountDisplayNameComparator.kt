/*
 * Orders accounts by display name, falling back to username when it is null; compareValues sorts a
 * null result before any non-null one.
 */
package app.social4

import com.melvevex.social.model.ManagedSocialAccount

class AccountDisplayNameComparator : Comparator<ManagedSocialAccount> {
    override fun compare(account: ManagedSocialAccount, otherAccount: ManagedSocialAccount): Int {
        val accountName = account.displayName ?: account.username
        return compareValues(accountName, otherAccount.displayName ?: otherAccount.username)
    }
}

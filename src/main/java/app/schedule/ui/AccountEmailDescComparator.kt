/*
 * Sorts AccountEmail by descending emailId by swapping the arguments, so nulls come last.
 */
package app.schedule.ui

import com.melvevex.account.AccountEmail

class AccountEmailDescComparator : Comparator<AccountEmail> {
    override fun compare(a: AccountEmail?, b: AccountEmail?): Int = compareValues(b?.emailId, a?.emailId)
}

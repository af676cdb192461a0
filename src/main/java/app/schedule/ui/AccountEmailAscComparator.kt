/*
 * Sorts AccountEmail by ascending emailId, with null items or ids first.
 */
package app.schedule.ui

import com.melvevex.account.AccountEmail

class AccountEmailAscComparator : Comparator<AccountEmail> {
    override fun compare(a: AccountEmail?, b: AccountEmail?): Int = compareValues(a?.emailId, b?.emailId)
}

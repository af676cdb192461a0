package app.account2

import com.melvevex.appconnect.Account

/** Acts on the given account and reports whether it succeeded. */
interface AccountSuspendAction {
    suspend fun callSuspend(account: Account): Result<Unit>
}

package app.account2

import com.melvevex.appconnect.Account

/** Reads the account that was signed in last, or null when none is stored. */
interface LastAccountInfoAction {
    suspend fun callSuspend(): Account?
}

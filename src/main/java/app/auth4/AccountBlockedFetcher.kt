/*
 * Asks the server whether the account is blocked or deactivated and maps the answer to a
 * UserStatus. An unsuccessful or empty reply becomes Deactivated, and a thrown exception becomes a
 * failed Result.
 */
package app.auth4

import app.api2.ApiClient
import app.account3.AccountBlockedApi
import app.auth.UserStatus
import app.util2.AppLog
import com.melvevex.appgateway.system.AccountBlockedStatus
import kotlin.coroutines.cancellation.CancellationException

class AccountBlockedFetcher(private val systemService: AccountBlockedApi) : LogoutAction {
    override suspend fun execute(
        domain: String,
        token: String
    ): Result<UserStatus> {
        return try {
            val baseUrl = ApiClient.resolveBaseUrl(domain)
            val url = "${baseUrl}v1/system/account-blocked"
            val response = systemService.fetchAccountBlockedStatus(url, token)
            if (response.isSuccessful) {
                val statusBody: AccountBlockedStatus? = response.body();
                val userStatus = when{
                    statusBody != null ->{
                        when{
                            // Blocked is checked before deactivated, so a body with both flags set
                            // yields Blocked.
                            statusBody.blocked -> UserStatus.Blocked
                            statusBody.deactivated -> UserStatus.Deactivated
                            else -> UserStatus.Active
                        }
                    }
                    else -> UserStatus.Deactivated;
                }
                Result.success(userStatus)
            } else {
                // Any non-successful HTTP status is reported as a successful Deactivated status,
                // not as a failure.
                Result.success(UserStatus.Deactivated)
            }
        }catch(ex: CancellationException){
            // Rethrowing lets coroutine cancellation propagate instead of being caught by the
            // Throwable branch below.
            throw ex
        }catch(ex: Throwable){
            AppLog.logErrorWithException(ex,"Failed to get user blocked status")
            Result.failure(ex)
        }
    }

    companion object
}

/*
 * Builds the signed-in user's profile and access level by combining five account requests, and
 * saves a basic user snapshot with the derived role. The five Singles go through Single.zip, so
 * the combiner sees all five Results together. Only the user result is required. Failed emails,
 * customer info or credential types fall back to defaults, and a failed roles request gives
 * LevelUnknown. Any error thrown while combining, such as a missing user, is turned into a failed
 * Result by onErrorReturn.
 */
package app.account2

import app.api2.ResponseMapper
import app.gateway.account.ConfirmStatus
import app.account.Level
import app.identity.toBasicUserInfo
import app.identity.toCredentialInfo
import app.identity.toUserProfile
import app.identity.UserProfile
import app.provider.Preference
import app.util2.AppLog
import com.melvevex.account.BasicUserInfo
import com.melvevex.appgateway.account.AccountServiceLegacy
import com.melvevex.appgateway.account.CustomerEmail
import com.melvevex.appgateway.account.CustomerInfo
import com.melvevex.appgateway.account.User
import com.melvevex.appgateway.account.UserCredentialType
import com.melvevex.appgateway.account.UserRole
import io.reactivex.rxjava3.core.Single

class AccountInfoAggregator(
    private val basicUserInfoPref: Preference<BasicUserInfo?>,
    private val accountService: AccountServiceLegacy,
) : TaskInvoker {

    override fun invoke(): Single<Result<Pair<UserProfile, Level>>> {
        val user = ResponseMapper.mapBodySingle(accountService.getUser()) { it }
        val emails = ResponseMapper.mapBodySingle(accountService.getCustomerEmails()) { it }
        val info = ResponseMapper.mapBodySingle(accountService.getCustomer()) { it }
        val emailTypes = ResponseMapper.mapBodySingle(accountService.getUserCredentialTypes()) { it }
        val roleTypes = ResponseMapper.mapBodySingle(accountService.getUserRoles()) { it }
        return Single.zip(user, emails, info, emailTypes, roleTypes) {
            userResult: Result<User>,
            emailsResult: Result<List<CustomerEmail>>,
            infoResult: Result<CustomerInfo>,
            emailTypesResult: Result<List<UserCredentialType>>,
            roleTypesResult: Result<List<UserRole>>,
            ->
            val currentUser = checkNotNull(userResult.getOrNull()) { "User result is null" }
            val userProfile = currentUser.toUserProfile()
            // verified is true when at least one email is CONFIRMED; a failed or empty email list
            // gives false.
            val validEmails = emailsResult.getOrNull().orEmpty()
                .any { email -> email.confirmStatus == ConfirmStatus.CONFIRMED }
            // A failed customer request or a missing name gives an empty string.
            val organizationName = infoResult.getOrNull()?.organizationName.orEmpty()
            // credentialTypes stays null, not an empty list, when the credential-type request
            // fails.
            val emailTypes = emailTypesResult
                .getOrNull()
                ?.map { emailType -> emailType.toCredentialInfo() }
            val userWithTypes = userProfile.copy(
                verified = validEmails,
                organizationName = organizationName,
                credentialTypes = emailTypes,
            )
            // A failed role request is logged and becomes LevelUnknown. On success only the first
            // role is used, and an empty list passes null to Level.fromCode.
            val accountRole = roleTypesResult.exceptionOrNull()?.let { throwable ->
                AppLog.logErrorWithException(throwable, "Error getting user roles")
                Level.LevelUnknown
            } ?: run {
                Level.fromCode(roleTypesResult.getOrNull()?.firstOrNull()?.roleId)
            }
            // The preference is written as a side effect before the success Result is emitted,
            // with the Level converted to an AccountRole.
            basicUserInfoPref.set(
                currentUser.toBasicUserInfo(
                    role = accountRole.toAccountRole()
                )
            )
            Result.success(Pair(userWithTypes, accountRole))
        }.onErrorReturn { throwable ->
            Result.failure(throwable)
        }
    }
}

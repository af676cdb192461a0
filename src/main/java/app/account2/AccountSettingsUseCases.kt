/*
 * Groups fourteen account-settings operations into one value, so a caller gets all of them through
 * a single object instead of separate parameters.
 */
package app.account2

import app.account.Level
import app.identity.AppVersionInfo

/**
 * As a data class, its equals, hashCode and copy cover all fourteen fields, so copy can replace
 * one operation and keep the rest.
 */
data class AccountSettingsUseCases(
    val getLastAccountInfo: LastAccountInfoAction,
    val getAccountSummaryInfo: GetAccountSummary,
    val getUser: TaskInvoker,
    val getUserInfo: UserInfoAction,
    val updateBasicUserDetails: StringPairTaskCall,
    val updateBasicCustomerInfo: StringTaskCall,
    val changePassword: ChangePasswordCall,
    val breachedPassword: PasswordCheckTask<Boolean>,
    val getAppVersionInfo: ValueProvider<AppVersionInfo>,
    val getPrivacyExternalUrl: NameResolver,
    val logout: SuspendActionM,
    val removeAccount: AccountSuspendAction,
    val getPlanDetails: GetPlanDetails,
    val getUserRoles: UserRolesAction<List<Level>>,
)

package app.account2

/**
 * Groups the account settings operations; being a data class, instances compare and copy field by
 * field.
 */
data class AccountSettingsUseCases(
    val getLastAccountInfo: LastAccountInfoAction,
    val getAccountSummaryInfo: ResourceRef,
    val getUser: TaskInvoker,
    val getUserInfo: UserInfoAction,
    val updateBasicUserDetails: StringPairTaskCall,
    val updateBasicCustomerInfo: StringTaskCall,
    val changePassword: ChangePasswordCall,
    val breachedPassword: BreachedPasswordCall,
    val getAppVersionInfo: ValueProvider,
    val getPrivacyExternalUrl: NameResolver,
    val logout: LogoutAction,
    val removeAccount: AccountSuspendAction,
    val getPlanDetails: PlanDetailsAction,
    val getUserRoles: UserRolesAction,
)

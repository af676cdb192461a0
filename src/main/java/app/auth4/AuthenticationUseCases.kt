package app.auth4

/**
 * Groups the authentication use cases into a single entry point.
 */
data class AuthenticationUseCases (

    val authenticateWithPassword: AuthenticationFlow,
    val submitMfaMethodSelection : AuthenticatorAction,
    val pollPushStatus: RequestTimeouts,
    val exchangeCodeForToken: ServiceAction,
    val verifyPasscodeUseCase: TokenAction,
    val verifyTOTPUseCase: LoginAction,
    val authenticateWithSso: ContextAction,
    val getSsoCustomerInfoUseCase: AuthAction,
    val updateSsoCustomerInfoUseCase: UpdateSsoCustomerInfoUseCase,
    val getUserBlockedStatusUseCase: LogoutAction,
    val appLogin: AccountAction
)

/*
 * Builds the authentication object graph from the Application. The config provider comes first;
 * the client provider takes it, and the session manager and the SSO login service each take both.
 * The module also provides the credential store, a bundle of eleven use cases and a router over
 * remediation handlers. Each method returns a new instance on every call and the module holds no
 * state, so sharing one instance is up to the caller.
 */
package auth.module

import android.app.Application
import app.account.api.AccountOperations
import app.auth3.OktaClientProvider
import app.auth3.OktaConfigProvider
import app.auth3.OieCredentialStore
import app.auth3.OktaSessionManager
import app.auth3.OktaSsoLoginService
import app.auth4.AccountAction
import app.auth4.AuthAction
import app.auth4.AuthenticationFlow
import app.auth4.AuthenticationUseCases
import app.auth4.AuthenticatorAction
import app.auth4.ContextAction
import app.auth4.LoginAction
import app.auth4.LogoutAction
import app.auth4.RequestTimeouts
import app.auth4.ServiceAction
import app.auth4.TokenAction
import app.auth4.UpdateSsoCustomerInfoUseCase
import remediation.EnrollmentRemediation
import remediation.HandlerRouter
import remediation.IdentifyRemediation
import remediation.OktaVerifyHandler
import remediation.PasscodeHandler
import remediation.PasswordHandler
import remediation.PasswordHandler2
import remediation.PushHandler
import remediation.TotpHandler

class AuthModule {

    /**
     * Arguments are passed by position in parameter order, so AuthenticationUseCases must declare
     * its constructor parameters in this same order. Match each argument by its type, not its
     * parameter name.
     */
    fun provideAuthFlow(
        authenticateWithPasswordUseCase: AuthenticationFlow,
        authenticateWithMfaUseCase: AuthenticatorAction,
        pollPushStatusUseCase: RequestTimeouts,
        exchangeCodeForTokensUseCase: ServiceAction,
        verifyPasscodeUseCase: TokenAction,
        verifyTOTPUseCase: LoginAction,
        authenticateWithSSoUseCase: ContextAction,
        getSsoCustomerInfoUseCase: AuthAction,
        updateSsoCustomerInfoUseCase: UpdateSsoCustomerInfoUseCase,
        getUserBlockedStatusUseCase: LogoutAction,
        appLoginUseCase: AccountAction
    ) = AuthenticationUseCases(
        authenticateWithPasswordUseCase,
        authenticateWithMfaUseCase,
        pollPushStatusUseCase,
        exchangeCodeForTokensUseCase,
        verifyPasscodeUseCase,
        verifyTOTPUseCase,
        authenticateWithSSoUseCase,
        getSsoCustomerInfoUseCase,
        updateSsoCustomerInfoUseCase,
        getUserBlockedStatusUseCase,
        appLoginUseCase
    )

    /**
     * The config provider is passed before the client provider. Since the client provider is
     * itself built from a config provider, provideConfigProvider's result is needed before this
     * method or provideClientProvider can run.
     */
    fun provideSessionApiService(
        configProvider: OktaConfigProvider,
        clientProvider: OktaClientProvider
    ): OktaSessionManager {
        return OktaSessionManager(configProvider, clientProvider)
    }

    /**
     * Callers see only AccountOperations. The concrete store is OieCredentialStore, built on the
     * Application context.
     */
    fun provideTokenStorage(application: Application): AccountOperations {
        return OieCredentialStore(application)
    }

    /**
     * Depends on the config provider, so provideConfigProvider has to be called first.
     */
    fun provideClientProvider(
        application: Application,
        configProvider: OktaConfigProvider
    ): OktaClientProvider {
        return OktaClientProvider(application, configProvider)
    }

    fun provideConfigProvider(application: Application): OktaConfigProvider {
        return OktaConfigProvider(application)
    }

    /**
     * Parameters arrive client first, but the constructor receives config first, the same order
     * OktaSessionManager uses.
     */
    fun provideSessionHttpService(
        clientProvider: OktaClientProvider,
        configProvider: OktaConfigProvider
    ): OktaSsoLoginService {
        return OktaSsoLoginService(
            configProvider,
            clientProvider
        )
    }

    /**
     * Each call creates a new instance of all eight handlers. HandlerRouter receives them in the
     * order written here, with PasswordHandler2 ahead of PasswordHandler.
     */
    fun provideNavigationMenu(): HandlerRouter {
        val handlers = listOf(
            IdentifyRemediation(),
            PasswordHandler2(),
            PasswordHandler(),
            EnrollmentRemediation(),
            PushHandler(),
            TotpHandler(),
            PasscodeHandler(),
            OktaVerifyHandler(),

            )
        return HandlerRouter(handlers)
    }
}

/*
 * Factory for AuthenticationUseCases, built by AuthModule.provideAuthFlow from eleven
 * dependencies: the flow, the request timeouts, an update-SSO-customer-info use case and eight
 * action types. create and the private constructor only store the module and the eleven providers.
 * get resolves every provider and passes the values to proxyProvideService, which calls the module
 * and null-checks the result. The same eleven-item order runs through the fields, the constructor,
 * create, proxyProvideService, get and the module call, and it has to stay identical in all of
 * them.
 */
package auth.module;

import static dagger.internal.Preconditions.checkNotNullFromProvides;

import app.auth4.AccountAction;
import app.auth4.AuthAction;
import app.auth4.AuthenticationFlow;
import app.auth4.AuthenticationUseCases;
import app.auth4.AuthenticatorAction;
import app.auth4.ContextAction;
import app.auth4.LoginAction;
import app.auth4.LogoutAction;
import app.auth4.RequestTimeouts;
import app.auth4.ServiceAction;
import app.auth4.TokenAction;
import app.auth4.UpdateSsoCustomerInfoUseCase;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProvideServiceFactory implements Factory<AuthenticationUseCases> {
  private final AuthModule module;

  /**
   * First of eleven provider fields, declared in the parameter order of provideAuthFlow.
   */
  private final Provider<AuthenticationFlow> authenticationFlowProvider;

  private final Provider<AuthenticatorAction> authenticatorActionProvider;

  private final Provider<RequestTimeouts> requestTimeoutsProvider;

  private final Provider<ServiceAction> serviceActionProvider;

  private final Provider<TokenAction> tokenActionProvider;

  private final Provider<LoginAction> loginActionProvider;

  private final Provider<ContextAction> contextActionProvider;

  private final Provider<AuthAction> authActionProvider;

  /**
   * The one use-case type among the inputs; it sits ninth, between authActionProvider and
   * logoutActionProvider.
   */
  private final Provider<UpdateSsoCustomerInfoUseCase>
      updateSsoCustomerInfoUseCaseProvider;

  private final Provider<LogoutAction> logoutActionProvider;

  private final Provider<AccountAction> accountActionProvider;

  /**
   * Stores the providers without calling them, so no dependency is resolved until get.
   */
  private ProvideServiceFactory(
      AuthModule module,
      Provider<AuthenticationFlow> authenticationFlowProvider,
      Provider<AuthenticatorAction> authenticatorActionProvider,
      Provider<RequestTimeouts> requestTimeoutsProvider,
      Provider<ServiceAction> serviceActionProvider,
      Provider<TokenAction> tokenActionProvider,
      Provider<LoginAction> loginActionProvider,
      Provider<ContextAction> contextActionProvider,
      Provider<AuthAction> authActionProvider,
      Provider<UpdateSsoCustomerInfoUseCase> updateSsoCustomerInfoUseCaseProvider,
      Provider<LogoutAction> logoutActionProvider,
      Provider<AccountAction> accountActionProvider) {
    this.module = module;
    this.authenticationFlowProvider = authenticationFlowProvider;
    this.authenticatorActionProvider = authenticatorActionProvider;
    this.requestTimeoutsProvider = requestTimeoutsProvider;
    this.serviceActionProvider = serviceActionProvider;
    this.tokenActionProvider = tokenActionProvider;
    this.loginActionProvider = loginActionProvider;
    this.contextActionProvider = contextActionProvider;
    this.authActionProvider = authActionProvider;
    this.updateSsoCustomerInfoUseCaseProvider = updateSsoCustomerInfoUseCaseProvider;
    this.logoutActionProvider = logoutActionProvider;
    this.accountActionProvider = accountActionProvider;
  }

  /**
   * Adding or removing a dependency means changing this signature, the fields, the constructor,
   * proxyProvideService and get together, since each lists all eleven in one order.
   */
  public static ProvideServiceFactory create(
      AuthModule module,
      Provider<AuthenticationFlow> authenticationFlowProvider,
      Provider<AuthenticatorAction> authenticatorActionProvider,
      Provider<RequestTimeouts> requestTimeoutsProvider,
      Provider<ServiceAction> serviceActionProvider,
      Provider<TokenAction> tokenActionProvider,
      Provider<LoginAction> loginActionProvider,
      Provider<ContextAction> contextActionProvider,
      Provider<AuthAction> authActionProvider,
      Provider<UpdateSsoCustomerInfoUseCase> updateSsoCustomerInfoUseCaseProvider,
      Provider<LogoutAction> logoutActionProvider,
      Provider<AccountAction> accountActionProvider) {
    return new ProvideServiceFactory(
        module,
        authenticationFlowProvider,
        authenticatorActionProvider,
        requestTimeoutsProvider,
        serviceActionProvider,
        tokenActionProvider,
        loginActionProvider,
        contextActionProvider,
        authActionProvider,
        updateSsoCustomerInfoUseCaseProvider,
        logoutActionProvider,
        accountActionProvider);
  }

  /**
   * Usable without providers when the eleven values are already resolved. A null from
   * provideAuthFlow makes checkNotNullFromProvides throw a NullPointerException instead of
   * returning.
   */
  public static AuthenticationUseCases proxyProvideService(
      AuthModule instance,
      AuthenticationFlow authenticationFlow,
      AuthenticatorAction authenticatorAction,
      RequestTimeouts requestTimeouts,
      ServiceAction serviceAction,
      TokenAction tokenAction,
      LoginAction loginAction,
      ContextAction contextAction,
      AuthAction authAction,
      UpdateSsoCustomerInfoUseCase updateSsoCustomerInfoUseCase,
      LogoutAction logoutAction,
      AccountAction accountAction) {
    return checkNotNullFromProvides(instance.provideAuthFlow(authenticationFlow,
        authenticatorAction, requestTimeouts, serviceAction, tokenAction, loginAction,
        contextAction, authAction, updateSsoCustomerInfoUseCase, logoutAction, accountAction));
  }

  @Override
  public AuthenticationUseCases get() {
    // Java evaluates these arguments left to right, so the providers are queried in field order,
    // once each per get: authenticationFlowProvider first and accountActionProvider last. If one
    // throws, the later providers are not read and provideAuthFlow is not called.
    return proxyProvideService(
        module,
        authenticationFlowProvider.get(),
        authenticatorActionProvider.get(),
        requestTimeoutsProvider.get(),
        serviceActionProvider.get(),
        tokenActionProvider.get(),
        loginActionProvider.get(),
        contextActionProvider.get(),
        authActionProvider.get(),
        updateSsoCustomerInfoUseCaseProvider.get(),
        logoutActionProvider.get(),
        accountActionProvider.get());
  }
}

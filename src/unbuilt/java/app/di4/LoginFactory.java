/*
 * Supplies the ApiClient by passing seven values to AppModule.instance.provideGatewayServices: the
 * Application, the Account, an authenticator, an auth interceptor, a CircuitBreaker, a Thunk and a
 * JsonCodec. get reads the seven providers in field order on every call and casts each to its
 * parameter type. Nothing is cached here.
 */
package app.di4;

import android.app.Application;

import app.api2.ApiClient;
import app.changeevent.Thunk;
import app.http.auth.AppGatewayAuthenticator;
import app.http.auth.AuthInterceptor;

import json.JsonCodec;

import com.melvevex.appconnect.Account;

import network.CircuitBreaker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class LoginFactory implements Factory {
    private final Provider applicationProvider;
    private final Provider accountProvider;
    /**
     * The ordinal providers map by position: firstProvider yields the AppGatewayAuthenticator,
     * secondProvider the AuthInterceptor, thirdProvider the CircuitBreaker, fourthProvider the
     * Thunk and fifthProvider the JsonCodec.
     */
    private final Provider firstProvider;
    private final Provider secondProvider;
    private final Provider thirdProvider;
    private final Provider fourthProvider;
    private final Provider fifthProvider;

    private LoginFactory(Provider applicationProvider, Provider accountProvider, Provider firstProvider, Provider secondProvider, Provider thirdProvider, Provider fourthProvider, Provider fifthProvider) {
        this.applicationProvider = applicationProvider;
        this.accountProvider = accountProvider;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
    }

    public static LoginFactory create(Provider applicationProvider, Provider accountProvider, Provider firstProvider, Provider secondProvider, Provider thirdProvider, Provider fourthProvider, Provider fifthProvider) {
        return new LoginFactory(applicationProvider, accountProvider, firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider);
    }

    /**
     * The parameter named logging is a Thunk. A null ApiClient from the module throws a
     * NullPointerException through checkNotNullFromProvides.
     */
    public static ApiClient provideLogin(Application application, Account account, AppGatewayAuthenticator authenticator, AuthInterceptor interceptor, CircuitBreaker circuitBreaker, Thunk logging, JsonCodec jsonCodec) {
        return (ApiClient) Preconditions.checkNotNullFromProvides(AppModule.instance.provideGatewayServices(application, account, authenticator, interceptor, circuitBreaker, logging, jsonCodec));
    }

    @Override
    public ApiClient get() {
        // Reordered providers given to create still compile, but they fail here with a
        // ClassCastException because all seven are raw.
        return provideLogin((Application) this.applicationProvider.get(), (Account) this.accountProvider.get(), (AppGatewayAuthenticator) this.firstProvider.get(), (AuthInterceptor) this.secondProvider.get(), (CircuitBreaker) this.thirdProvider.get(), (Thunk) this.fourthProvider.get(), (JsonCodec) this.fifthProvider.get());
    }
}

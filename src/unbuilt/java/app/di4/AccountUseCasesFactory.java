/*
 * Assembles AccountSettingsUseCases from fourteen separate actions and sources by passing them, in
 * a fixed order, to AppModule.instance.provideAccountUseCases. create records fourteen raw
 * providers. get reads each one in sequence, casts it to the type of the matching provideService
 * parameter and hands the full set to the module. Matching is purely by position, so the order in
 * which providers are given to create must equal the parameter order of provideService.
 */
package app.di4;

import app.account2.AccountCheckAction;
import app.account2.AccountFetchAction;
import app.account2.AccountInfoSource;
import app.account2.AccountMigrateAction;
import app.account2.AccountSettingsUseCases;
import app.account2.AccountSuspendAction;
import app.account2.AccountTokenAction;
import app.account2.AccountUpdateAction;
import app.account2.ChangePasswordCall;
import app.account2.NameResolver;
import app.account2.StringPairTaskCall;
import app.account2.StringTaskCall;
import app.account2.StringTaskCallB;
import app.account2.TaskInvoker;
import app.account2.ValueProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * The ordinal field names carry no type. firstProvider feeds AccountFetchAction, secondProvider
 * AccountInfoSource, thirdProvider TaskInvoker, and so on through fourteenthProvider, which feeds
 * AccountCheckAction.
 */
public final class AccountUseCasesFactory implements Factory {
    private final Provider firstProvider;
    private final Provider secondProvider;
    private final Provider thirdProvider;
    private final Provider fourthProvider;
    private final Provider fifthProvider;
    private final Provider sixthProvider;
    private final Provider seventhProvider;
    private final Provider eighthProvider;
    private final Provider ninthProvider;
    private final Provider tenthProvider;
    private final Provider eleventhProvider;
    private final Provider twelfthProvider;
    private final Provider thirteenthProvider;
    private final Provider fourteenthProvider;

    private AccountUseCasesFactory(Provider firstProvider, Provider secondProvider, Provider thirdProvider, Provider fourthProvider, Provider fifthProvider, Provider sixthProvider, Provider seventhProvider, Provider eighthProvider, Provider ninthProvider, Provider tenthProvider, Provider eleventhProvider, Provider twelfthProvider, Provider thirteenthProvider, Provider fourteenthProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
        this.sixthProvider = sixthProvider;
        this.seventhProvider = seventhProvider;
        this.eighthProvider = eighthProvider;
        this.ninthProvider = ninthProvider;
        this.tenthProvider = tenthProvider;
        this.eleventhProvider = eleventhProvider;
        this.twelfthProvider = twelfthProvider;
        this.thirteenthProvider = thirteenthProvider;
        this.fourteenthProvider = fourteenthProvider;
    }

    /**
     * Argument order here is the only link between a provider and its role. A provider inserted in
     * the wrong slot still compiles, but it fails at get time with a ClassCastException.
     */
    public static AccountUseCasesFactory create(Provider firstProvider, Provider secondProvider, Provider thirdProvider, Provider fourthProvider, Provider fifthProvider, Provider sixthProvider, Provider seventhProvider, Provider eighthProvider, Provider ninthProvider, Provider tenthProvider, Provider eleventhProvider, Provider twelfthProvider, Provider thirteenthProvider, Provider fourteenthProvider) {
        return new AccountUseCasesFactory(firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider, sixthProvider, seventhProvider, eighthProvider, ninthProvider, tenthProvider, eleventhProvider, twelfthProvider, thirteenthProvider, fourteenthProvider);
    }

    /**
     * Parameter names do not all describe their types: website is an AccountSuspendAction and
     * installation is a NameResolver, so go by the declared types. A null from
     * provideAccountUseCases makes checkNotNullFromProvides throw a NullPointerException.
     */
    public static AccountSettingsUseCases provideService(AccountFetchAction fetch, AccountInfoSource query, TaskInvoker get, AccountUpdateAction update, StringPairTaskCall deactivate, StringTaskCall text, ChangePasswordCall password, StringTaskCallB email, ValueProvider configuration, NameResolver installation, AccountMigrateAction migrate, AccountSuspendAction website, AccountTokenAction token, AccountCheckAction check) {
        return (AccountSettingsUseCases) Preconditions.checkNotNullFromProvides(AppModule.instance.provideAccountUseCases(fetch, query, get, update, deactivate, text, password, email, configuration, installation, migrate, website, token, check));
    }

    @Override
    public AccountSettingsUseCases get() {
        // Java evaluates these arguments left to right, so the providers are read first to
        // fourteenth, and any side effects of creating a dependency happen in that order. Nothing
        // is cached between get calls.
        return provideService((AccountFetchAction) this.firstProvider.get(), (AccountInfoSource) this.secondProvider.get(), (TaskInvoker) this.thirdProvider.get(), (AccountUpdateAction) this.fourthProvider.get(), (StringPairTaskCall) this.fifthProvider.get(), (StringTaskCall) this.sixthProvider.get(), (ChangePasswordCall) this.seventhProvider.get(), (StringTaskCallB) this.eighthProvider.get(), (ValueProvider) this.ninthProvider.get(), (NameResolver) this.tenthProvider.get(), (AccountMigrateAction) this.eleventhProvider.get(), (AccountSuspendAction) this.twelfthProvider.get(), (AccountTokenAction) this.thirteenthProvider.get(), (AccountCheckAction) this.fourteenthProvider.get());
    }
}

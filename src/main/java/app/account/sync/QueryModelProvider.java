package app.account.sync;

import app.social.ContactQueries;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class QueryModelProvider implements Factory {
    private final Provider provider;

    private QueryModelProvider(Provider databaseModule) {
        this.provider = databaseModule;
    }

    public static QueryModelProvider create(Provider databaseModule) {
        return new QueryModelProvider(databaseModule);
    }

    /**
     * Returns provideContactQueries' result for this database, passed through checkNotNullFromProvides and cast to
     * ContactQueries. Any other type fails at the cast.
     */
    public static ContactQueries provide(ToolkitDb toolkitDb) {
        return (ContactQueries) Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideContactQueries(toolkitDb));
    }

    @Override
    public ContactQueries get() {
        return provide((ToolkitDb) provider.get());
    }
}

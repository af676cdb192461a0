/*
 * Dagger factory that reads a ToolkitDb from its provider on every get call and asks
 * DatabaseModule.INSTANCE for the matching CoreQueries.
 */
package app.account.sync;

import app.social.CoreQueries;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ShareModelProvider implements Factory {
    private final Provider provider;

    private ShareModelProvider(Provider databaseModule) {
        this.provider = databaseModule;
    }

    public static ShareModelProvider create(Provider databaseModule) {
        return new ShareModelProvider(databaseModule);
    }

    /**
     * Returns provideCoreQueries' result, passed through checkNotNullFromProvides and cast to CoreQueries. Any other
     * type fails at the cast.
     */
    public static CoreQueries provide(ToolkitDb toolkitDb) {
        // A null result from the module is turned into a NullPointerException by
        // checkNotNullFromProvides before the cast runs.
        return (CoreQueries) Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideCoreQueries(toolkitDb));
    }

    @Override
    public CoreQueries get() {
        return provide((ToolkitDb) provider.get());
    }
}

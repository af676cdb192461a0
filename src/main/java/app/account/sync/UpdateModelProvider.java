/*
 * Dagger factory that reads a ToolkitDb from its provider on each get call and passes it to
 * DatabaseModule.INSTANCE.provideLibraryQueries to obtain FileQueries.
 */
package app.account.sync;

import app.social.FileQueries;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class UpdateModelProvider implements Factory {
    private final Provider provider;

    private UpdateModelProvider(Provider databaseModule) {
        this.provider = databaseModule;
    }

    public static UpdateModelProvider create(Provider databaseModule) {
        return new UpdateModelProvider(databaseModule);
    }

    /**
     * Returns provideLibraryQueries' result, passed through checkNotNullFromProvides and cast to FileQueries. Any
     * other type fails at the cast.
     */
    public static FileQueries provide(ToolkitDb toolkitDb) {
        // checkNotNullFromProvides throws a NullPointerException if the module yields null, so
        // callers never receive a null FileQueries.
        return (FileQueries) Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideLibraryQueries(toolkitDb));
    }

    @Override
    public FileQueries get() {
        return provide((ToolkitDb) provider.get());
    }
}

/*
 * Dagger factory that reads a ToolkitDb from its provider on each get call and obtains
 * LibraryFolderQueries from DatabaseModule.INSTANCE.provideSocialQueries.
 */
package app.account.sync;

import app.social.LibraryFolderQueries;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class WalletModelProvider implements Factory {
    private final Provider provider;

    private WalletModelProvider(Provider databaseModule) {
        this.provider = databaseModule;
    }

    public static WalletModelProvider create(Provider databaseModule) {
        return new WalletModelProvider(databaseModule);
    }

    /**
     * Returns provideSocialQueries' result, passed through checkNotNullFromProvides and cast to LibraryFolderQueries.
     * Any other type fails at the cast.
     */
    public static LibraryFolderQueries provide(ToolkitDb toolkitDb) {
        // If the module returns null, checkNotNullFromProvides throws a NullPointerException
        // instead of letting null pass through the cast.
        return (LibraryFolderQueries) Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideSocialQueries(toolkitDb));
    }

    @Override
    public LibraryFolderQueries get() {
        return provide((ToolkitDb) provider.get());
    }
}

package app.account.sync;

import app.social.LibraryFolderQueries;

import lx.d_2;
import lx.f_2;
import lx.g_2;

public final class WalletModelProvider implements d_2 {
    private final g_2 provider;

    private WalletModelProvider(g_2 databaseModule) {
        this.provider = databaseModule;
    }

    public static WalletModelProvider create(g_2 databaseModule) {
        return new WalletModelProvider(databaseModule);
    }

    /**
     * Returns provideSocialQueries' result, passed through f_2.e and cast to LibraryFolderQueries.
     * Any other type fails at the cast.
     */
    public static LibraryFolderQueries provide(ToolkitDb toolkitDb) {
        return (LibraryFolderQueries) f_2.e(DatabaseModule.INSTANCE.provideSocialQueries(toolkitDb));
    }

    @Override
    public LibraryFolderQueries get() {
        return provide((ToolkitDb) provider.get());
    }
}

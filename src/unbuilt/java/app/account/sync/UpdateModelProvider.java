package app.account.sync;

import app.social.FileQueries;

import lx.d_2;
import lx.f_2;
import lx.g_2;

public final class UpdateModelProvider implements d_2 {
    private final g_2 provider;

    private UpdateModelProvider(g_2 databaseModule) {
        this.provider = databaseModule;
    }

    public static UpdateModelProvider create(g_2 databaseModule) {
        return new UpdateModelProvider(databaseModule);
    }

    /**
     * Returns provideLibraryQueries' result, passed through f_2.e and cast to FileQueries. Any
     * other type fails at the cast.
     */
    public static FileQueries provide(ToolkitDb toolkitDb) {
        return (FileQueries) f_2.e(DatabaseModule.INSTANCE.provideLibraryQueries(toolkitDb));
    }

    @Override
    public FileQueries get() {
        return provide((ToolkitDb) provider.get());
    }
}

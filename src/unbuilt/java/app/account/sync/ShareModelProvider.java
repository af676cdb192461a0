package app.account.sync;

import app.social.ShareQueries;

import lx.d_2;
import lx.f_2;
import lx.g_2;

public final class ShareModelProvider implements d_2 {
    private final g_2 provider;

    private ShareModelProvider(g_2 databaseModule) {
        this.provider = databaseModule;
    }

    public static ShareModelProvider create(g_2 databaseModule) {
        return new ShareModelProvider(databaseModule);
    }

    /**
     * Returns provideCoreQueries' result, passed through f_2.e and cast to ShareQueries. Any other
     * type fails at the cast.
     */
    public static ShareQueries provide(ToolkitDb toolkitDb) {
        return (ShareQueries) f_2.e(DatabaseModule.INSTANCE.provideCoreQueries(toolkitDb));
    }

    @Override
    public ShareQueries get() {
        return provide((ToolkitDb) provider.get());
    }
}

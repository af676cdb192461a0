package app.account.sync;

import app.social.ResourceRef;

import lx.d_2;
import lx.f_2;
import lx.g_2;

public final class QueryModelProvider implements d_2 {
    private final g_2 provider;

    private QueryModelProvider(g_2 databaseModule) {
        this.provider = databaseModule;
    }

    public static QueryModelProvider create(g_2 databaseModule) {
        return new QueryModelProvider(databaseModule);
    }

    /**
     * Returns provideContactQueries' result for this database, passed through f_2.e and cast to
     * ResourceRef. Any other type fails at the cast.
     */
    public static ResourceRef provide(ToolkitDb toolkitDb) {
        return (ResourceRef) f_2.e(DatabaseModule.INSTANCE.provideContactQueries(toolkitDb));
    }

    @Override
    public ResourceRef get() {
        return provide((ToolkitDb) provider.get());
    }
}

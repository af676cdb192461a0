package app.account.sync;

import app.social.SocialProfileQueries;

import lx.d_2;
import lx.f_2;
import lx.g_2;

public final class DraftModelProvider implements d_2 {
    private final g_2 provider;

    private DraftModelProvider(g_2 databaseModule) {
        this.provider = databaseModule;
    }

    public static DraftModelProvider create(g_2 databaseModule) {
        return new DraftModelProvider(databaseModule);
    }

    /**
     * Returns provideProfileQueries' result, passed through f_2.e and cast to
     * SocialProfileQueries. Any other type fails at the cast.
     */
    public static SocialProfileQueries provide(ToolkitDb toolkitDb) {
        return (SocialProfileQueries) f_2.e(DatabaseModule.INSTANCE.provideProfileQueries(toolkitDb));
    }

    @Override
    public SocialProfileQueries get() {
        return provide((ToolkitDb) provider.get());
    }
}

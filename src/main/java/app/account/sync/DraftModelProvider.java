/*
 * Dagger factory that resolves a ToolkitDb from its single provider on each get call and turns it
 * into the social profile queries through DatabaseModule.INSTANCE.
 */
package app.account.sync;

import app.social.SocialProfileQueries;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DraftModelProvider implements Factory {
    private final Provider provider;

    private DraftModelProvider(Provider databaseModule) {
        this.provider = databaseModule;
    }

    public static DraftModelProvider create(Provider databaseModule) {
        return new DraftModelProvider(databaseModule);
    }

    /**
     * Returns provideProfileQueries' result, passed through checkNotNullFromProvides and cast to
     * SocialProfileQueries. Any other type fails at the cast.
     */
    public static SocialProfileQueries provide(ToolkitDb toolkitDb) {
        // checkNotNullFromProvides throws a NullPointerException when the module returns null, so
        // this method never hands back a null queries object.
        return (SocialProfileQueries) Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideProfileQueries(toolkitDb));
    }

    @Override
    public SocialProfileQueries get() {
        return provide((ToolkitDb) provider.get());
    }
}

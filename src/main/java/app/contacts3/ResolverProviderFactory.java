/*
 * Supplies VCardImporter2 instances, each built around an Android ContentResolver from a Dagger
 * Provider.
 */
package app.contacts3;

import android.content.ContentResolver;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ResolverProviderFactory implements Factory<VCardImporter2> {
    private final Provider<ContentResolver> delegate;

    private ResolverProviderFactory(Provider daggerProvider) {
        this.delegate = daggerProvider;
    }

    public static ResolverProviderFactory of(Provider daggerProvider) {
        return new ResolverProviderFactory(daggerProvider);
    }

    public static VCardImporter2 create(ContentResolver contentResolver) {
        return new VCardImporter2(contentResolver);
    }

    @Override
    public final VCardImporter2 get() {
        // Each get obtains a ContentResolver from the delegate and constructs a new VCardImporter2
        // around it.
        return create(delegate.get());
    }
}

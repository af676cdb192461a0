/*
 * Supplies the FeatureCache by passing the AccountApi from sourceProvider to
 * AppModule.instance.provideProductCatalog once per get call.
 */
package app.di4;

import app.product.api.AccountApi;
import app.product.cache.FeatureCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ProductCatalogFactory implements Factory {
    private final Provider sourceProvider;

    private ProductCatalogFactory(Provider sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    public static ProductCatalogFactory create(Provider sourceProvider) {
        return new ProductCatalogFactory(sourceProvider);
    }

    public static FeatureCache provideRepository(AccountApi productCatalogApi) {
        // Nothing is cached here, so each get yields whatever the module returns at that moment. A
        // null makes checkNotNullFromProvides throw a NullPointerException.
        return (FeatureCache) Preconditions.checkNotNullFromProvides(AppModule.instance.provideProductCatalog(productCatalogApi));
    }

    @Override
    public FeatureCache get() {
        return provideRepository((AccountApi) this.sourceProvider.get());
    }
}

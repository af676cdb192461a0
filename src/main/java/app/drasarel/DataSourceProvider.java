/*
 * Dagger factory that yields a DataSource. get() resolves a DataStore and a Moshi instance and
 * passes them to provideDataSource. That method builds the source with
 * DrasaRelFactory.INSTANCE.createDrasaRelStore and fails through checkNotNullFromProvides if the
 * result is null. The DataStore argument has the type that AccountProvider produces.
 */
package app.drasarel;

import androidx.datastore.core.DataStore;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DataSourceProvider implements Factory {
    private final Provider clientProvider;
    private final Provider storeProvider;

    /**
     * The first provider supplies the DataStore argument and the second the Moshi one;
     * clientProvider and storeProvider hold them in that order.
     */
    private DataSourceProvider(Provider daggerProvider, Provider daggerProvider2) {
        this.clientProvider = daggerProvider;
        this.storeProvider = daggerProvider2;
    }

    public static DataSourceProvider create(Provider daggerProvider, Provider daggerProvider2) {
        return new DataSourceProvider(daggerProvider, daggerProvider2);
    }

    /**
     * Static form of get() for callers that already hold both arguments; it makes the same factory
     * call and the same null check.
     */
    public static DataSource provideDataSource(DataStore accountService, Moshi moshi) {
        return (DataSource) Preconditions.checkNotNullFromProvides(DrasaRelFactory.INSTANCE.createDrasaRelStore(accountService, moshi));
    }

    @Override
    public DataSource get() {
        return provideDataSource((DataStore) this.clientProvider.get(), (Moshi) this.storeProvider.get());
    }
}

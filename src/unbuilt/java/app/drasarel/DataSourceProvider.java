package app.drasarel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DataSourceProvider implements Factory {
    private final Provider clientProvider;
    private final Provider storeProvider;

    /**
     * The first provider supplies the n7.i_2 argument and the second the bx.t_2 one;
     * clientProvider and storeProvider hold them in that order.
     */
    private DataSourceProvider(Provider daggerProvider, Provider daggerProvider2) {
        this.clientProvider = daggerProvider;
        this.storeProvider = daggerProvider2;
    }

    public static DataSourceProvider create(Provider daggerProvider, Provider daggerProvider2) {
        return new DataSourceProvider(daggerProvider, daggerProvider2);
    }

    public static DataSource provideDataSource(n7.i_2 accountService, bx.t_2 moshi) {
        return (DataSource) Preconditions.e(DrasaRelFactory.instance.createDrasaRelStore(accountService, moshi));
    }

    /**
     * Both providers are resolved on every call.
     */
    @Override
    public DataSource get() {
        return provideDataSource((n7.i_2) this.clientProvider.get(), (bx.t_2) this.storeProvider.get());
    }
}

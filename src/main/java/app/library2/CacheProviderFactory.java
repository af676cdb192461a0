/*
 * Dagger factory that builds a FolderLoader from an UploadRepository. of() wraps the repository
 * provider, because the constructor is private. Each get() reads the provider again and hands the
 * result to newInstance, which constructs a fresh loader, so two calls give two loaders.
 */
package app.library2;



import app.library.upload.UploadRepository;

public final class CacheProviderFactory implements dagger.internal.Factory<FolderLoader> {
    private final dagger.internal.Provider<UploadRepository> uploadRepositoryProvider;

    private CacheProviderFactory(dagger.internal.Provider<UploadRepository> uploadRepositoryProvider) {
        this.uploadRepositoryProvider = uploadRepositoryProvider;
    }

    public static CacheProviderFactory of(dagger.internal.Provider<UploadRepository> uploadRepositoryProvider) {
        return new CacheProviderFactory(uploadRepositoryProvider);
    }

    @SuppressWarnings("unchecked")
    @Override
    public FolderLoader get() {
        return newInstance(this.uploadRepositoryProvider.get());
    }

    public static FolderLoader newInstance(UploadRepository uploadRepository) {
        return new FolderLoader(uploadRepository);
    }
}

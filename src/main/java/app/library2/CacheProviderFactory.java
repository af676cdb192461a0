package app.library2;



import app.library.upload.UploadRepository;

/**
 * Dagger factory. Each get() builds a new FolderLoader from the current UploadRepository.
 */
public final class CacheProviderFactory implements dagger.internal.Factory<FolderLoader> {
    private final dagger.internal.Provider<UploadRepository> a;

    private CacheProviderFactory(dagger.internal.Provider<UploadRepository> DaggerProvider2) {
        this.a = DaggerProvider2;
    }

    /**
     * Named of(), while the other factories here use create().
     */
    public static CacheProviderFactory of(dagger.internal.Provider<UploadRepository> DaggerProvider2) {
        return new CacheProviderFactory(DaggerProvider2);
    }

    @SuppressWarnings("unchecked")
    @Override
    public FolderLoader get() {
        return newInstance((UploadRepository) this.a.get());
    }

    public static FolderLoader newInstance(UploadRepository uploadRepository) {
        return new FolderLoader(uploadRepository);
    }
}

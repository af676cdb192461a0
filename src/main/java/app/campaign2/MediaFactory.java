/*
 * Dagger factory that builds a new SaveDocumentUseCaseImpl from a CampaignManager, an
 * UploadRepository and LibraryUseCases, calling all three providers on every get().
 */
package app.campaign2;

import campaign.content.CampaignManager;

import app.library.LibraryUseCases;

import app.library.upload.UploadRepository;

public final class MediaFactory implements dagger.internal.Factory {
  private final dagger.internal.Provider campaignManagerProvider;

  /**
   * Despite its name, this provider feeds the UploadRepository argument, the second slot of
   * newInstance.
   */
  private final dagger.internal.Provider libraryManagerProvider;

  /**
   * Feeds the LibraryUseCases argument, which the constructor receives as libraryRepository.
   */
  private final dagger.internal.Provider myLibraryUseCasesProvider;

  /**
   * Field order mirrors the constructor's parameter order, and create passes the providers through
   * unchanged.
   */
  private MediaFactory(dagger.internal.Provider campaignManagerProvider, dagger.internal.Provider libraryManagerProvider,
      dagger.internal.Provider myLibraryUseCasesProvider) {
    this.campaignManagerProvider = campaignManagerProvider;
    this.libraryManagerProvider = libraryManagerProvider;
    this.myLibraryUseCasesProvider = myLibraryUseCasesProvider;
  }

  public static MediaFactory create(dagger.internal.Provider campaignManagerProvider,
      dagger.internal.Provider libraryManagerProvider, dagger.internal.Provider myLibraryUseCasesProvider) {
    return new MediaFactory(campaignManagerProvider, libraryManagerProvider, myLibraryUseCasesProvider);
  }

  /**
   * Static entry for building the use case directly, bypassing providers and casts.
   */
  public static SaveDocumentUseCaseImpl newInstance(CampaignManager campaignService,
      UploadRepository uploadRepository, LibraryUseCases libraryRepository) {
    return new SaveDocumentUseCaseImpl(campaignService, uploadRepository, libraryRepository);
  }

  @Override
  public SaveDocumentUseCaseImpl get() {
    // Slots are CampaignManager, UploadRepository, LibraryUseCases in that order; a provider in
    // the wrong slot compiles and fails only at these casts.
    return newInstance(((CampaignManager) campaignManagerProvider.get()), ((UploadRepository) libraryManagerProvider.get()), ((LibraryUseCases) myLibraryUseCasesProvider.get()));
  }
}

package app.campaign2;

import campaign.content.CampaignManager;

import app.library.LibraryUseCases;

import app.library.upload.UploadRepository;

/**
 * Each get() creates a new SaveDocumentUseCaseImpl; all three providers are read on every call.
 */
public final class MediaFactory implements dagger.internal.Factory {
  private final dagger.internal.Provider firstProvider;

  private final dagger.internal.Provider secondProvider;

  private final dagger.internal.Provider thirdProvider;

  private MediaFactory(dagger.internal.Provider firstProvider, dagger.internal.Provider secondProvider,
      dagger.internal.Provider thirdProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  public static MediaFactory create(dagger.internal.Provider firstProvider,
      dagger.internal.Provider secondProvider, dagger.internal.Provider thirdProvider) {
    return new MediaFactory(firstProvider, secondProvider, thirdProvider);
  }

  public static SaveDocumentUseCaseImpl newInstance(CampaignManager campaignService,
      UploadRepository uploadRepository, LibraryUseCases libraryRepository) {
    return new SaveDocumentUseCaseImpl(campaignService, uploadRepository, libraryRepository);
  }

  @Override
  public SaveDocumentUseCaseImpl get() {
    // Slots are CampaignManager, UploadRepository, LibraryUseCases in that order; a provider in
    // the wrong slot compiles and fails only at these casts.
    return newInstance(((CampaignManager) firstProvider.get()), ((UploadRepository) secondProvider.get()), ((LibraryUseCases) thirdProvider.get()));
  }
}

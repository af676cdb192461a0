package app.social3

/**
 * Social Video Use Cases — groups the video-related use cases.
 */
data class SocialVideoUseCases(
    val getSocialVideoEntitlement: LoadCallback,
    val getUploadVideoUrlObject: LogoutCallback,
    val uploadVideo: OpenFileCallback,
    val getMediaFileInfo: UploadFileCallback,
    val getThumbnailForVideoFile: SaveFileCallback,
    val deleteLocalFileFromCache:  DeleteItemCallback,
    val clearCachedVideos: MediaValidator,
    val checkVideoUrlValidity: FetchTokenCallback,
    val isFileCachedUseCase: FetchFeedCallback,
    val renameCachedFileUseCase: ReadFileCallback,
    val getUriForCachedFileUseCase: ResolveUriCallback,
    val isActiveNetworkMetered:  IsConnectedCallback,
    val copyContentUriToCacheUseCase: SharePhotoCallback
)

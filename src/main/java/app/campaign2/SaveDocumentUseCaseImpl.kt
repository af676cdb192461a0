/*
 * Saves a campaign document after uploading every device image it references to the library. Each
 * successful upload's remote URL is written into the matching style property. queryFiltered first
 * runs the suspending upload pass inside rxSingle. It then either saves through the campaign
 * manager or returns the upload failures without saving. Each image goes through upload, status
 * check and library file fetch, and a successful fetch publishes a CREATED library event. The
 * document is changed in place, so every returned result holds the same object that was passed in.
 */
package app.campaign2

import android.net.Uri
import app.api2.ApiError
import app.changeevent.ChangeEvent
import app.changeevent.ChangeType
import app.layout.DeviceImage
import app.layout.StyleMap
import app.layout.flattenTree
import app.library.LibraryUseCases
import app.library.UnknownFileUploadError
import app.library.isActive
import app.library.toError
import app.library.upload.UploadRepository
import app.link.CampaignDocument
import com.melvevex.appgateway.library.LibraryFile
import com.melvevex.appgateway.library.UploadResult
import com.melvevex.appgateway.library.UploadStatus
import campaign.content.CampaignManager
import io.reactivex.rxjava3.core.Single
import java.util.Date
import kotlinx.coroutines.rx3.rxSingle

data class SaveDocumentUseCaseImpl(private val campaignManager: CampaignManager,
                                   private val libraryManager: UploadRepository,
                                   private val myLibraryUseCases: LibraryUseCases
) : FilterQuery {


    /**
     * campaignId is used only for the final save, and ignoreErrors decides whether failed uploads
     * block it.
     */
    override fun queryFiltered(campaignId: String, document: CampaignDocument, ignoreErrors : Boolean): Single<SaveDocumentResult> {
        return rxSingle {
            persistDocument(document, ignoreErrors)
        }.flatMap { (imagesFailures, updatedDocument) ->

            if (imagesFailures.isEmpty()) {
                // Reached when every upload succeeded, when there were no images, or when
                // ignoreErrors emptied the error list.
                saveDocument(campaignId, updatedDocument)
            } else {
                // Upload failures stop the save, but the document already carries the remote URLs
                // of the images that did upload.
                Single.just(
                        SaveDocumentResult(SaveDocumentResult.Result.ImagesUploadFailures(imagesFailures),
                        updatedDocument)
                )
            }
        }
    }



    private fun saveDocument(cid: String, document: CampaignDocument): Single<SaveDocumentResult> =
            campaignManager.saveCampaignDocument(document, cid)
                    .doOnSubscribe { }
                    .map { updateLastModified(document, it) }


    private fun updateLastModified(document: CampaignDocument,
                                   result: Result<Date>): SaveDocumentResult {
        val saveState = if (result.isSuccess) {
            // Records the server's save time on the document itself.
            document.lastModified = result.getOrDefault(Date())
            SaveDocumentResult.Result.Success
        } else {
            // An ApiError.UnknownError is reported as StaleFailure, and any other error is wrapped
            // in Failure.
            when (val error = result.exceptionOrNull()) {
                is ApiError.UnknownError ->  SaveDocumentResult.Result.StaleFailure
                else -> SaveDocumentResult.Result.Failure(error)
            }
        }
        return SaveDocumentResult(saveState, document)

    }

    /**
     * For every device image in the tree, removes the property named by its which field from the
     * component with its cpeId, when that component is a StyleMap.
     */
    private fun updateComponentsInTemplate(document: CampaignDocument) {
        document.document.root.flattenTree().filterIsInstance<DeviceImage>()
                .forEach { img ->
                    (document.getComponentById(img.cpeId) as? StyleMap)?.removeProperty(img.which)
                }
    }

    /**
     * Images are handled one after another in tree order. The first failing step's error becomes
     * that image's Result. A success yields a copy of the image whose remoteUrl is the library
     * file's external URL.
     */
    private suspend fun uploadEachFile(document: CampaignDocument): List<Result<DeviceImage>> =
        document.document.root.flattenTree().filterIsInstance<DeviceImage>().map { img ->
            (myLibraryUseCases.uploadLocalImage.uploadUri(Uri.parse(img.deviceUrl), 0L) as Result<UploadResult>).fold(
                    onSuccess = { fileUploadInfo ->
                        (myLibraryUseCases.getFileUploadStatus.processBatch(listOf(fileUploadInfo.fileId.toLong()), 3) as Result<List<UploadStatus>>).fold(
                                onSuccess = { statuses ->
                                    val uploadStatus = statuses.firstOrNull()
                                    when {
                                        // An empty status list counts as an unknown upload error.
                                        uploadStatus == null -> Result.failure(UnknownFileUploadError.INSTANCE)
                                        // An upload whose status is not active fails with the
                                        // error derived from that status.
                                        !uploadStatus.isActive() -> Result.failure(uploadStatus.toError())
                                        else -> (myLibraryUseCases.getLibraryFile.download(fileUploadInfo.fileId.toLong()) as Result<LibraryFile>).fold(
                                                onSuccess = { libFile ->
                                                    myLibraryUseCases.libraryEvents.onNext(ChangeEvent(ChangeType.CREATED,
                                                            fileUploadInfo.fileId))
                                                    Result.success(img.copy(remoteUrl = libFile.externalURL))
                                                },
                                                onFailure = { Result.failure(it) }
                                        )
                                    }
                                },
                                onFailure = { Result.failure(it) }
                        )
                    },
                    onFailure = { Result.failure(it) }
            )
        }

    /**
     * Returns the errors that should block saving, along with the document. For example, with
     * three images and one failed upload, ignoreErrors false gives one error and the document is
     * not saved. ignoreErrors true gives no errors and triggers the property removal below.
     */
    private suspend fun persistDocument(document: CampaignDocument, ignoreErrors : Boolean): Pair<List<Throwable>, CampaignDocument> {
        val uploadResults = uploadEachFile(document)

        // With no device images there is nothing to apply, so the document passes through
        // unchanged.
        if (uploadResults.isEmpty()) {
            return Pair(listOf(), document)
        }

        val errors = if (ignoreErrors) emptyList<Throwable>() else uploadResults.mapNotNull{ it.exceptionOrNull()}
        // Counted apart from errors, because errors is empty when ignoreErrors is set.
        val failuresCount = uploadResults.count{it.isFailure}

        // A successful image is skipped if it has no remoteUrl or if its component is missing or
        // not a StyleMap.
        uploadResults.forEach { result ->
            result.getOrNull()?.let { img ->
                val remoteUrl = img.remoteUrl ?: return@forEach
                (document.getComponentById(img.cpeId) as? StyleMap)?.let { style ->
                    style.setProperty(img.which, remoteUrl)
                }
            }
        }

        // With errors ignored, local image references are dropped from the template
        if (ignoreErrors && failuresCount > 0) {
            // Runs after the remote URLs are written and before the save that follows in
            // queryFiltered.
            updateComponentsInTemplate(document)
        }

        return Pair(errors,document)
    }

}

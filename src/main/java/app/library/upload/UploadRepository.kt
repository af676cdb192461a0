/*
 * Uploads local images to a remote media library, deletes remote files, and mirrors library files
 * and folders into local query tables, announcing each change on Rx subjects. An upload reads the
 * image (JPEG or PNG decoded, scaled and re-encoded, GIF sent raw), posts it as multipart, polls
 * its status until it turns Active or Failed, fetches the stored file and writes it to
 * fileQueries. Deletions run over pendingFiles, which addFile and removeFile maintain, and each
 * successful delete removes the local row. Atomic counters record upload and delete outcomes.
 * isLoadComplete and isUploadComplete compare those counters, and resetUploadCounts and
 * resetCounters zero them between batches.
 */
package app.library.upload

import android.app.Application
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import app.api2.ResponseMapper
import app.changeevent.ChangeEvent
import app.changeevent.ChangeType
import app.files.model.FileSource
import app.files.model.FileStatus
import app.files.model.LibraryApi
import app.social.FileQueries
import app.social.LibraryFolderQueries
import app.social.LibraryFile2
import app.util2.AppLog
import app.util2.ImageFileUtils
import app.util2.createTimestampFileName
import streams.IoUtils
import com.melvevex.appgateway.library.LibraryFile
import com.melvevex.appgateway.library.LibraryFolder
import com.melvevex.appgateway.library.MyLibraryInfo
import com.melvevex.appgateway.library.UploadResult
import com.melvevex.appgateway.library.UploadStatus
import com.melvevex.appgateway.library.VideoCollection
import com.melvevex.appgateway.library.VimeoToken
import com.melvevex.appgateway.quanetor.WebContent
import errors.ApiError
import errors.ParseError
import errors.PollTimeoutException
import errors.TimeoutError
import quanetor.QuaneTorApi
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/**
 * Repository for the media library: image upload with compression and
 * status polling, deletion, and local caching of files and folders.
 */
open class UploadRepository(
    private val appContext: Application,
    private val libraryService: LibraryApi,
    private val quaneTorService: QuaneTorApi,
    private val userPrefs: CampaignAnalyticsTracker,
    private val fileQueries: FileQueries,
    private val folderQueries: LibraryFolderQueries,
) : Block, BusinessCardScanner {

    companion object

    /**
     * Files queued for deleteFiles. addFile and removeFile change it together with expectedCount,
     * onDeleteSuccess drops each file once its delete succeeds, and resetCounters clears it.
     */
    @get:JvmName("pendingFileList")
    private var pendingFiles = mutableListOf<LibraryFile2>()
    /**
     * PublishSubjects hand events only to observers subscribed at the moment of onNext and replay
     * nothing, so a screen must subscribe before the change it wants to see.
     */
    private val folderSubject = PublishSubject.create<ChangeEvent>()
    private val createdSubject = PublishSubject.create<ChangeEvent>()
    private val updatedSubject = PublishSubject.create<ChangeEvent>()
    private val fileSubject = PublishSubject.create<ChangeEvent>()
    private val libraryInfoSubject = PublishSubject.create<ChangeEvent>()
    /**
     * completedCount and failedCount are moved by the upload path (onUploadResult,
     * pollUploadStatus), and deletedCount and deleteFailedCount by the delete path. totalCount is
     * the target that isLoadComplete compares the upload counters against.
     */
    private var completedCount = AtomicInteger(0)
    private var failedCount = AtomicInteger(0)
    private var totalCount = AtomicInteger(0)
    private var deletedCount = AtomicInteger(0)
    private var deleteFailedCount = AtomicInteger(0)
    /**
     * pendingFiles is still empty when this initializer runs, so the count starts at 0 and then
     * follows addFile and removeFile.
     */
    private var expectedCount = AtomicInteger(pendingFiles.size)

    fun getUsedSpace(): Long = userPrefs.libraryBytesUsed

    fun getCachedUsage(): Long = userPrefs.libraryBytesAvail

    /**
     * Returns the number of rows that getAllFilesCount reports, read synchronously on the calling
     * thread.
     */
    fun getSpaceLimit(): Long = fileQueries.getAllFilesCount().executeAsOne()

    /**
     * The total is used plus the stored libraryBytesAvail value. For example, 250 used and 750
     * available give a total of 1000 and a result of 250*100/1000 = 25. A zero total returns 0
     * instead of dividing by zero, and the integer division rounds down.
     */
    fun getUploadProgressPercent(): Int {
        val total = getTotalBytes()
        return if (total == 0L) 0 else (getUsedSpace() * 100L / total).toInt()
    }

    /**
     * Builds the returned LibraryFile2 in memory from the server record, not by reading it back
     * from the table. It writes the row inside a transaction and then emits CREATED and UPDATED
     * events for the file id and an UPDATED event for its folder id. uploadStream uses it as the
     * last step of an upload.
     */
    private fun insertLibraryFile(
        uploadRepository: UploadRepository,
        libraryFile: LibraryFile
    ): LibraryFile2 {
        val item = LibraryFile2(
            fileId = libraryFile.id.toString(),
            name = libraryFile.name,
            description = libraryFile.description ?: "",
            folder = libraryFile.folder,
            folderId = libraryFile.folderId.toString(),
            height = libraryFile.height,
            width = libraryFile.width,
            size = libraryFile.size,
            url = libraryFile.externalURL,
            source = libraryFile.source.name,
            type = libraryFile.type.name,
            status = libraryFile.status.name,
            thumbnailUrl = libraryFile.thumbnail.url,
            thumbnailWidth = libraryFile.thumbnail.width,
            thumbnailHeight = libraryFile.thumbnail.height,
            isImage = libraryFile.isImage,
            modifiedDate = libraryFile.modifiedDate,
            createdDate = libraryFile.addedDate
        )
        uploadRepository.fileQueries.transaction {
            updateLibraryFile(uploadRepository, libraryFile)
        }
        uploadRepository.createdSubject.onNext(
            ChangeEvent(ChangeType.CREATED, libraryFile.id.toString())
        )
        uploadRepository.updatedSubject.onNext(
            ChangeEvent(ChangeType.UPDATED, libraryFile.id.toString())
        )
        uploadRepository.folderSubject.onNext(
            ChangeEvent(ChangeType.UPDATED, libraryFile.folderId.toString())
        )
        return item
    }

    /**
     * A transport error counts one delete failure in the first doOnError. An unsuccessful HTTP
     * response is counted inside onDeleteResult instead, so each failure is counted once. Both
     * kinds of error are then logged by onDeleteError. Only a successful response reaches
     * doOnNext, which removes the file locally. A fileId that is not numeric throws from toLong
     * when this method is called, not through the returned stream.
     */
    fun deleteRemoteFile(file: LibraryFile2): Observable<Boolean> {
        file.fileId
        return libraryService.deleteFile(file.fileId.toLong())
            .doOnError { deleteFailedCount.incrementAndGet() }
            .flatMapObservable { onDeleteResult(this, it) }
            .doOnError { onDeleteError(file, it) }
            .doOnNext { onDeleteSuccess(this, file, it) }
    }

    /**
     * Resolves a name, picks the bytes to send by MIME type, and hands them to uploadStream. Every
     * path that produces no stream, including an unsupported MIME type, a failed compress or a
     * caught IOException, ends in the same IllegalArgumentException Single.
     */
    fun uploadLocalImage(localImageUri: Uri, folderId: String): Single<LibraryFile2> {
        localImageUri.toString()
        var fileName: String? = null

        val resolver = appContext.contentResolver
        fileName = localImageUri.lastPathSegment

        // Persistable access cannot be taken for every URI; a failure is only logged.
        // The provider's display name, when present, replaces the last path segment.
        try {
            val flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            resolver.takePersistableUriPermission(localImageUri, flags)
        } catch (e: SecurityException) {
            AppLog.logException(e)
        }

        resolver.query(localImageUri, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val nameIndex =
                    cursor.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME)
                if (nameIndex != -1) {
                    fileName = cursor.getString(nameIndex)
                }
            }
        }

        try {
            val resolvedName =
                fileName ?: createTimestampFileName(fileType = ".jpg")
            val mime = ImageFileUtils.mimeTypeOf(resolvedName)
            var inputStream: InputStream? = null
            when (mime) {
                "image/jpeg", "image/png" -> {
                    // A null bitmap returns the error Single straight out of uploadLocalImage
                    // through the elvis operator.
                    val bitmap = ImageFileUtils.decodeScaledBitmap(
                        appContext,
                        localImageUri,
                        1200
                    ) ?: return Single.error(
                        IllegalArgumentException("Unable to open image for upload")
                    )
                    val format = if (mime == "image/png") {
                        Bitmap.CompressFormat.PNG
                    } else {
                        Bitmap.CompressFormat.JPEG
                    }
                    val bytes = ByteArrayOutputStream()
                    // The scaled bitmap is re-encoded in its original format at quality 100. Bytes
                    // are used only when compress reports success and wrote at least one byte.
                    val success = bitmap.compress(format, 100, bytes)
                    if (success && bytes.size() > 0) {
                        inputStream = ByteArrayInputStream(bytes.toByteArray())
                    }
                }
                "image/gif" -> {
                    // GIFs skip decoding and are streamed as stored, which keeps every frame.
                    inputStream = appContext.contentResolver.openInputStream(localImageUri)
                }
            }

            if (inputStream != null) {
                return uploadStream(
                    fileName = resolvedName,
                    mime = mime!!,
                    inputStream = inputStream,
                    folderId = folderId,
                )
            }
        } catch (e: IOException) {
            AppLog.error("Unable to read image: " + e.message)
        }

        return Single.error(IllegalArgumentException("Unable to open image for upload"))
    }


    /**
     * The merged stream emits each uploaded file as its Single completes, in completion order.
     * With Observable.merge, the first failed upload ends the whole stream with that error. An
     * empty URI list completes at once. The catch only covers an IOException thrown while a Single
     * is being built, not errors from the uploads themselves.
     */
    fun uploadLocalImages(
        localImageUris: List<Uri>,
        folderId: String,
    ): Observable<LibraryFile2> {
        val singles = ArrayList<Observable<LibraryFile2>>()

        localImageUris.forEach {
            try {
                singles.add(uploadLocalImage(it, folderId).toObservable())
            } catch (e: IOException) {
                AppLog.logException(e)
            }
        }

        return Observable.merge(singles)
    }

    /**
     * The loop only builds the streams. Files leave pendingFiles later, as each delete succeeds
     * after subscription. Each delete's error is turned into a false value, so one failure does
     * not end the merged stream. A file with an empty fileId is counted as a failed delete and no
     * request is made. An empty pendingFiles gives a stream that completes at once.
     */
    fun deleteFiles(): Observable<Boolean> {
        val observableList = ArrayList<Observable<Boolean>>()
        for (file in pendingFiles) {
            if (file.fileId.length > 0) {
                observableList.add(
                    deleteRemoteFile(file).onErrorResumeNext { emitFalseOnError(it) })
            } else {
                file.name
                deleteFailedCount.incrementAndGet()
            }
        }
        return Observable.merge(observableList)
    }

    fun getUpdatedSubject(): Observable<ChangeEvent> = updatedSubject
    fun getFileSubject(): Observable<ChangeEvent> = fileSubject
    fun getFolderSubject(): Observable<ChangeEvent> = folderSubject
    fun getDeletedCount(): AtomicInteger = deletedCount
    fun getDeleteFailedCount(): AtomicInteger = deleteFailedCount

    /**
     * An empty page returns before any transaction, so it neither clears the table nor emits an
     * event. On page one every stored folder is removed first, so only folders from this sync
     * remain. For example, folder 1 with child 2 produces the id list ["0", "1", "2"].
     */
    override fun updateFolders(
        folders: List<LibraryFolder>,
        isPageOne: Boolean
    ) {
        if (folders.isEmpty()) return
        val updatedFolders = ArrayList<String>()
        folderQueries.transaction {
            syncFoldersTransaction(isPageOne, this@UploadRepository, updatedFolders, folders)
        }
        // "0" stands for the root folder
        updatedFolders.add(0, "0")
        folderSubject.onNext(ChangeEvent(ChangeType.UPDATED, updatedFolders))
    }

    /**
     * Files with status Active are inserted and every other status deletes the row. Folder ids go
     * into a LinkedHashSet, so files in folders 5, 5 and 7 report [5, 7] once each, in first-seen
     * order. Deleted ids are also sent on createdSubject, tagged DELETED. Events are sent only
     * after the transaction returns.
     */
    override fun onFilesChanged(files: List<LibraryFile>) {
        val insertedFiles = ArrayList<String>()
        val updatedFolders = LinkedHashSet<String>()
        val deletedFiles = ArrayList<String>()
        fileQueries.transaction {
            insertFilesTransaction(
                files,
                this@UploadRepository,
                insertedFiles,
                updatedFolders,
                deletedFiles
            )
        }
        if (insertedFiles.isNotEmpty()) {
            createdSubject.onNext(ChangeEvent(ChangeType.CREATED, insertedFiles))
        }
        if (updatedFolders.isNotEmpty()) {
            folderSubject.onNext(ChangeEvent(ChangeType.UPDATED, updatedFolders.toList()))
        }
        if (deletedFiles.isNotEmpty()) {
            createdSubject.onNext(ChangeEvent(ChangeType.DELETED, deletedFiles))
        }
    }

    fun getExpectedCount(): AtomicInteger = expectedCount
    fun getTotalCount(): AtomicInteger = totalCount

    /**
     * Adding a file raises expectedCount, so isUploadComplete waits for one more delete outcome.
     */
    fun addFile(file: LibraryFile2) {
        pendingFiles.add(file)
        expectedCount.incrementAndGet()
        fileSubject.onNext(ChangeEvent(ChangeType.UPDATED, file.fileId))
    }

    /**
     * The parameter is used as a folder id. On each subscription this emits the most recent file
     * in that folder, or nothing if the folder is empty, and then completes.
     */
    fun getFileById(folderId: String): Observable<LibraryFile2> {
        return Observable.create<LibraryFile2> { subscriber ->
            var it =
                fileQueries.getMostRecentFileInFolder(folderId).executeAsOneOrNull()
            if (it != null) {
                subscriber.onNext(it)
            }
            subscriber.onComplete()
        }
    }

    /**
     * A null folderId or "0" lists files from every folder. CreatedDate selects the created-date
     * query, and any other SortOrder falls back to name order. The query runs on each subscription
     * and emits one list, then completes.
     */
    fun getSortedFiles(
        folderId: String?,
        sortOrder: SortOrder
    ): Observable<List<LibraryFile2>> {
        return Observable.create { subscriber ->
            if (folderId == null || folderId == "0") {
                when (sortOrder) {
                    SortOrder.CreatedDate -> subscriber.onNext(fileQueries.getAllFilesCreatedDateOrder().executeAsList())
                    else -> subscriber.onNext(fileQueries.getAllFilesNameOrder().executeAsList())
                }
            } else {
                when (sortOrder) {
                    SortOrder.CreatedDate -> subscriber.onNext(fileQueries.getFilesByFolderIdCreatedDateOrder(folderId).executeAsList())
                    else -> subscriber.onNext(fileQueries.getFilesByFolderIdNameOrder(folderId).executeAsList())
                }
            }
            subscriber.onComplete()
        }
    }

    fun getFolderFiles(folderIds: List<String>) =
        folderQueries.getFolders(folderIds).executeAsList()

    fun getFolderList() = folderQueries.getRootFolders().executeAsList()

    fun getLibraryInfoSubject(): Observable<ChangeEvent> = libraryInfoSubject

    /**
     * Clears only the upload counters. The delete counters and pendingFiles are reset by
     * resetCounters.
     */
    fun resetUploadCounts() {
        completedCount.set(0)
        failedCount.set(0)
        totalCount.set(0)
    }

    fun getCompletedCount(): AtomicInteger = completedCount

    fun getFailedCount(): AtomicInteger = failedCount

    /**
     * Stores used and remaining bytes, which getUsedSpace and getCachedUsage then return, and then
     * signals libraryInfoSubject so listeners can read the new figures.
     */
    fun updateLibraryInfo(libraryInfo: MyLibraryInfo) {
        userPrefs.setLibraryBytesUsed(libraryInfo.usageSummary.totalBytesUsed)
        userPrefs.setLibraryBytesAvail(libraryInfo.usageSummary.totalBytesRemaining)
        libraryInfoSubject.onNext(ChangeEvent(ChangeType.UPDATED, ""))
    }

    fun getPendingFiles(): List<LibraryFile2> = pendingFiles


    private fun emitFalseOnError(e: Throwable): Observable<Boolean> =
        Observable.just(false)

    /**
     * Counts exactly one outcome per response. An unsuccessful response raises deleteFailedCount
     * and errors, while a successful one raises deletedCount and emits true.
     */
    private fun onDeleteResult(
        uploadRepository: UploadRepository,
        apiResponse: Response<*>
    ): Observable<Boolean> {
        if (!apiResponse.isSuccessful) {
            uploadRepository.deleteFailedCount.incrementAndGet()
            return Observable.error(Error("Failed to delete image"))
        }
        uploadRepository.deletedCount.incrementAndGet()
        return Observable.just(apiResponse.isSuccessful)
    }

    private fun onDeleteError(
        file: LibraryFile2,
        error: Throwable
    ) {
        AppLog.logErrorWithException(error, "Failed to delete: " + file.name)
    }

    /**
     * Runs only after a successful response. It drops the file from pendingFiles, deletes its row
     * in a transaction and signals that the file's folder changed.
     */
    private fun onDeleteSuccess(
        uploadRepository: UploadRepository,
        file: LibraryFile2,
        succeeded: Boolean
    ) {
        uploadRepository.pendingFiles.remove(file)
        uploadRepository.fileQueries.transaction {
            deleteFileRecord(uploadRepository, file)
        }
        uploadRepository.folderSubject.onNext(
            ChangeEvent(ChangeType.UPDATED, file.folderId)
        )
    }

    private fun deleteFileRecord(
        uploadRepository: UploadRepository,
        file: LibraryFile2
    ) {
        uploadRepository.fileQueries.deleteFile(file.fileId)
    }

    private fun updateLibraryFile(
        uploadRepository: UploadRepository,
        libraryFile: LibraryFile
    ) {
        uploadRepository.fileQueries.insert(
            libraryFile.id.toString(),
            libraryFile.name,
            libraryFile.description ?: "",
            libraryFile.folder,
            libraryFile.folderId.toString(),
            libraryFile.height,
            libraryFile.width,
            libraryFile.size,
            libraryFile.externalURL,
            libraryFile.source.name,
            libraryFile.type.name,
            libraryFile.status.name,
            libraryFile.thumbnail.url,
            libraryFile.thumbnail.width,
            libraryFile.thumbnail.height,
            libraryFile.isImage,
            libraryFile.modifiedDate,
            libraryFile.addedDate
        )
    }

    /**
     * An error body that contains "SizeLimitExceededException" becomes an ApiError, and any other
     * failure becomes a generic Error after logging. A missing error body (NullPointerException)
     * or a read failure skips the log but still gives the generic Error. Each failing path raises
     * failedCount once. A successful response without a fileId errors without counting.
     */
    private fun onUploadResult(
        uploadRepository: UploadRepository,
        apiResponse: Response<UploadResult>
    ): Single<Response<LibraryFile>> {
        val fileId: String?
        if (!apiResponse.isSuccessful) {
            try {
                val errorText = apiResponse.errorBody()!!.string()
                if (errorText.contains("SizeLimitExceededException")) {
                    uploadRepository.failedCount.incrementAndGet()
                    return Single.error(ApiError())
                }

                AppLog.error("Failed to upload image: " + errorText)
            } catch (e: IOException) {
            } catch (e: NullPointerException) {
            }

            uploadRepository.failedCount.incrementAndGet()
            return Single.error(Error("Failed to upload image"))
        }

        fileId = apiResponse.body()?.fileId
        if (fileId == null) {
            return Single.error(IllegalStateException("Upload resulted in null fileId"))
        }
        // Polling starts at attempt 0. Only after the file reports Active is the full record
        // fetched, and the status list itself is not used by fetchUploadedFile.
        return uploadRepository.pollUploadStatus(fileId, 0)
            .flatMap { fetchUploadedFile(uploadRepository, fileId, it) }
    }

    private fun fetchUploadedFile(
        uploadRepository: UploadRepository,
        fileId: String,
        it: List<UploadStatus>
    ): Single<Response<LibraryFile>> = uploadRepository.libraryService.getFile(fileId.toLong())

    private fun identityWebContent(it: WebContent): WebContent = it

    private fun identityVimeoToken(it: VimeoToken): VimeoToken = it

    private fun identityCollection(it: VideoCollection): VideoCollection {
        return it
    }

    private fun identityVideoCollection(it: VideoCollection): VideoCollection {
        return it
    }

    /**
     * True when expectedCount equals deletedCount alone, deleteFailedCount alone, or their sum.
     * For example, expected 3 with 2 deleted and 1 failed gives true, and all three at 0 also
     * gives true.
     */
    fun isUploadComplete(): Boolean = expectedCount.get() == deletedCount.get() ||
            expectedCount.get() == deleteFailedCount.get() ||
            expectedCount.get() == deletedCount.get() + deleteFailedCount.get()

    /**
     * Same rule for uploads. With totalCount 4, completedCount 3 and failedCount 1, the sum
     * matches and the load counts as complete.
     */
    fun isLoadComplete(): Boolean = totalCount.get() == completedCount.get() ||
            totalCount.get() == failedCount.get() ||
            totalCount.get() == completedCount.get() + failedCount.get()

    /**
     * Clears the delete counters and the pending list together, so expectedCount keeps matching
     * pendingFiles.size.
     */
    fun resetCounters() {
        deletedCount.set(0)
        deleteFailedCount.set(0)
        expectedCount.set(0)
        pendingFiles.clear()
    }

    /**
     * Lowers expectedCount by one on every call, whether or not the file was in the list.
     */
    fun removeFile(file: LibraryFile2) {
        pendingFiles.remove(file)
        expectedCount.decrementAndGet()
        fileSubject.onNext(ChangeEvent(ChangeType.UPDATED, file.fileId))
    }

    /**
     * Calls quaneTorService.fetchWebContent and maps the body without change through
     * ResponseMapper. getOrThrow then turns a failed mapping into an error of the returned Single.
     * The three Vimeo methods below follow the same pattern with libraryService.
     */
    fun fetchWebContent(url: String): Single<WebContent> {
        return ResponseMapper.mapBodySingle(quaneTorService.fetchWebContent(url)) {
            identityWebContent(it)
        }.map { it.getOrThrow() }
    }

    fun getVimeoToken(): Single<VimeoToken> {
        return ResponseMapper.mapBodySingle(libraryService.getVimeoToken()) {
            identityVimeoToken(it)
        }.map { it.getOrThrow() }
    }

    fun getVideoCollection(collectionId: Long): Single<VideoCollection> {
        return ResponseMapper.mapBodySingle(libraryService.getVimeoVideo(collectionId)) {
            identityCollection(it)
        }.map { it.getOrThrow() }
    }

    fun getVideoCollections(page: Int, pageSize: Int): Single<VideoCollection> {
        return ResponseMapper.mapBodySingle(libraryService.getVimeoVideos(page, pageSize)) {
            identityVideoCollection(it)
        }.map { it.getOrThrow() }
    }

    /**
     * For each index the loop visits, a URI that has a path and a scheme other than "content" is
     * turned into a media URI through ImageFileUtils. Indexes with no URI are skipped, and so are
     * URIs that cannot be turned into a media URI. Each kept URI is passed to importAndScan and
     * then uploaded with uploadLocalImages.
     */
    fun uploadClipImages(dataUris: ClipData, folderId: String): Observable<LibraryFile2> {
        val imageList = arrayListOf<Uri>()
        for (i in 0 until totalCount.get()) {
            var uri = dataUris.getItemAt(i)?.uri
            if (uri != null) {
                if (uri.path != null && !uri.scheme.isNullOrEmpty() && uri.scheme != "content") {
                    uri = ImageFileUtils.getMediaUri(
                        appContext.applicationContext,
                        File(uri.path!!)
                    )
                    if (uri == null) continue
                }
                imageList.add(uri)
                ImageFileUtils.importAndScan(appContext.applicationContext, uri, null)
            }
        }
        return uploadLocalImages(imageList, folderId)
    }

    /**
     * Used bytes plus the stored available bytes. This sum is the denominator in
     * getUploadProgressPercent.
     */
    fun getTotalBytes(): Long = getUsedSpace() + getCachedUsage()

    /**
     * The parameter named fileQueries is the repository itself, so the inner fileQueries is the
     * table. This runs inside the transaction opened by onFilesChanged, and it fills the three
     * caller-owned collections that onFilesChanged later emits.
     */
    private fun insertFilesTransaction(
        files: List<LibraryFile>,
        fileQueries: UploadRepository,
        insertedFiles: MutableList<String>,
        updatedFolders: MutableSet<String>,
        deletedFiles: MutableList<String>
    ) {
        files.forEach {
            if (it.status == FileStatus.Active) {
                fileQueries.fileQueries.insert(
                    it.id.toString(),
                    it.name,
                    it.description ?: "",
                    it.folder,
                    it.folderId.toString(),
                    it.height,
                    it.width,
                    it.size,
                    it.externalURL,
                    it.source.name,
                    it.type.toString(),
                    it.status.toString(),
                    it.thumbnail.url,
                    it.thumbnail.width,
                    it.thumbnail.height,
                    it.isImage,
                    it.modifiedDate,
                    it.addedDate
                )
                insertedFiles.add(it.id.toString())
                updatedFolders.add(it.folderId.toString())
            } else {
                fileQueries.fileQueries.deleteFile(it.id.toString())
                deletedFiles.add(it.id.toString())
                updatedFolders.add(it.folderId.toString())
            }
        }
    }

    /**
     * Clearing and re-inserting happen inside the one transaction opened by updateFolders, so the
     * table is never left empty after a failed page-one sync.
     */
    private fun syncFoldersTransaction(
        pageOne: Boolean,
        fileQueries: UploadRepository,
        updatedFolders: MutableList<String>,
        folders: List<LibraryFolder>
    ) {
        if (pageOne) {
            fileQueries.folderQueries.removeAll()
        }
        updatedFolders.addAll(fileQueries.insertFolders(folders))
    }

    /**
     * Stores the folders and all their subfolders; returns the ids of every stored folder
     */
    private fun insertFolders(folders: List<LibraryFolder>): MutableList<String> {
        // The walk is depth-first and pre-order. For folder 1 whose child 2 holds child 3, the
        // rows are written in the order 1, 2, 3 and the returned list is ["1", "2", "3"]. Each row
        // stores its children only as a list of ids.
        val updatedFolders = ArrayList<String>()
        folders.forEach {
            folderQueries.insert(
                it.id.toString(),
                it.name,
                it.level,
                it.children.map { folder -> folder.id.toString() },
                it.itemCount,
                it.parentId.toString(),
                it.modifiedDate,
                it.addedDate
            )
            updatedFolders.add(it.id.toString())
            updatedFolders.addAll(insertFolders(it.children))
        }
        return updatedFolders
    }

    /**
     * Upload image stream to library
     */
    private fun uploadStream(
        fileName: String,
        mime: String,
        inputStream: InputStream,
        folderId: String,
    ): Single<LibraryFile2> {
        // The whole image is read into memory and the stream is closed by use before the request
        // is built. This happens when the method is called, while the network calls wait until the
        // Single is subscribed.
        val data: RequestBody
        try {
            data = inputStream.use { IoUtils.toByteArray(it) }!!.toRequestBody(mime.toMediaTypeOrNull())
        } catch (e: IOException) {
            return Single.error(e)
        }
        // The chain is upload, then onUploadResult (which checks the response and polls the
        // status), then getFile. The fetched record is then mapped by insertLibraryFile into a
        // stored LibraryFile2.
        val uploadStatusSingle =
            libraryService.uploadFile(LibraryApi.buildMultipart(data, fileName, folderId))
                .flatMap { onUploadResult(this, it) }
        return ResponseMapper.mapBodySingle(uploadStatusSingle) {
            insertLibraryFile(this, it)
        }.map { it.getOrThrow() }
    }

    /**
     * Poll for upload completion
     */
    private fun pollUploadStatus(fileId: String, attempt: Int): Single<List<UploadStatus>> {
        // Each attempt sends a fresh status request and looks only at the first status returned. A
        // null body keeps polling, while an empty list makes get(0) throw, which fails the stream.
        // The attempt limit is checked after the request, so attempt 21 sends a 22nd request and
        // then errors even if that answer is Active.
        return libraryService.getUploadStatus(listOf(fileId))
            .flatMap { uploadStatuses ->
                if (attempt > 20) {
                    AppLog.error("Image upload failed: Exceeded 20 polling attempts ")
                    failedCount.incrementAndGet()
                    return@flatMap Single.error<List<UploadStatus>>(PollTimeoutException())
                }
                when (uploadStatuses.body()?.get(0)?.status) {
                    FileStatus.Active -> {
                        completedCount.incrementAndGet()
                        return@flatMap Single.just<List<UploadStatus>>(uploadStatuses.body()!!)
                    }

                    FileStatus.Failed -> {
                        failedCount.incrementAndGet()
                        // Both limit descriptions map to ParseError, and any other failure
                        // description maps to TimeoutError.
                        val error: Throwable =
                            if (uploadStatuses.body()?.get(0)?.description == "MAX_ALLOWED_SPACE_LIMIT_REACHED"
                            ) ParseError()
                            else if (uploadStatuses.body()
                                    ?.get(0)?.description == "MAX_FREE_LIMIT_REACHED"
                            )
                                ParseError()
                            else TimeoutError()
                        AppLog.logErrorWithException(
                            error,
                            "Image upload failed: " + uploadStatuses.body()?.get(0)
                                ?.description
                        )
                        return@flatMap Single.error<List<UploadStatus>>(error)
                    }
                    else -> {
                        // Still processing: poll again after a delay that grows with each attempt
                        val retryMillis = ((attempt + 1) * 50 xor 2) + 1000
                        AppLog.info("Retry file status poll in " + retryMillis + "ms")
                        return@flatMap Single.timer(
                            retryMillis.toLong(),
                            TimeUnit.MILLISECONDS
                        )
                            .flatMap { pollUploadStatus(fileId, attempt + 1) }
                    }
                }
            }
    }
}

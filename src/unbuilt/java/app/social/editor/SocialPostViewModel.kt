package app.social.editor

import android.net.Uri
import app.library.UnknownFileUploadError
import app.social.ui.ResourceIdTable
import app.util2.AppLog
import com.melvevex.social.model.ManagedSocialAccount
import com.melvevex.social.model.ManagedSocialProfile
import com.melvevex.toolkit.model.SocialNetwork
import kotlinx.coroutines.Job
import social2.MediaFileInfo
import kotlin.coroutines.coroutineContext

class SocialPostViewModel {

    private suspend fun uploadMedia(type: MediaType2) {
        when (type) {
            MediaType2.IMAGE -> {
                if (currentState().imageError != null) {
                    clearImageError()
                }
                if (currentState().hasRemoteImage) {
                    sendEvent(MessageKey.RemoteImageEvent)
                } else {
                    sendEvent(MessageKey.LocalImageEvent)
                }
            }
            MediaType2.VIDEO -> {
                if (currentState().videos.isNotEmpty()) {
                    clearVideoError()
                }
                sendEvent(MessageKey.VideoEvent)
            }
        }
    }

    private suspend fun uploadImage(
        uri: Uri,
        uploadedCount: IntArray,
        errors: MutableList<Any>,
    ) {
        try {
            val result = uploadImageFile(uri)
            if (result.isSuccess) {
                // The count lives in a one-element array so the caller sees increments across
                // calls.
                uploadedCount[0]++
            } else {
                // A failed result with no exception is still recorded as UnknownFileUploadError.
                errors.add(result.exceptionOrNull() ?: UnknownFileUploadError)
            }
        } catch (e: Exception) {
            AppLog.logErrorWithException(e, "Failed to upload image")
            sendEvent(
                MessageKey.ImageUploadError(
                    ResourceIdTable.uploadFailedTitle,
                    ResourceIdTable.uploadFailedMessage
                )
            )
            markImageUrl(uri.toString())
        }
    }

    private suspend fun saveSocialAccount(
        account: ManagedSocialAccount,
        isAuto: Boolean,
    ): Unit? {
        // Without a networkUserId no event is sent and null is returned.
        return account.networkUserId?.let {
            val socialNetwork = account.socialNetwork ?: SocialNetwork.UNKNOWN
            sendEvent(MessageKey.SaveSocialAccountError(it, socialNetwork, isAuto))
        }
    }

    private suspend fun loadManagedProfiles(
        accounts: List<ManagedSocialAccount>,
        forceFlag: Boolean,
    ) {
        // Keyed by networkUserId across all networks, so a later network's group replaces an
        // earlier one with the same key.
        val resultMap = mutableMapOf<String?, List<ManagedSocialProfile>>()
        val networks = accounts
            .mapNotNull { it.socialNetwork }
            .toSet()
        val results = ArrayList<Any?>(networks.size)
        val kept = mutableListOf<ManagedSocialProfile>()
        for (network in networks) {
            try {
                val profiles: List<ManagedSocialProfile>? =
                    socialProfiles().notify(network, forceRefresh = forceFlag).getOrNull()
                // A network whose lookup yields no profiles adds no groups and keeps none of its
                // selected profiles.
                if (profiles == null) {
                    results.add(null)
                    continue
                }
                val grouped = mutableMapOf<String?, MutableList<ManagedSocialProfile>>()
                for (profile in profiles) {
                    grouped.getOrPut(profile.networkUserId) { mutableListOf() }.add(profile)
                }
                resultMap.putAll(grouped)
                val matching = profiles.filter {
                    // Only profiles already selected and with connected exactly true stay
                    // selected; a null connected counts as disconnected.
                    it.profileId in currentState().selectedProfileIds && it.connected == true
                }
                results.add(kept.addAll(matching))
            } catch (e: Exception) {
                results.add(AppLog.logErrorWithException(e, "Failed to load managed profiles"))
            }
        }
        val ids = kept.map { it.profileId }
        // Selection is replaced outright, so if every network fails it becomes empty.
        updateState(
            currentState().copy(
                profilesByNetworkUserId = resultMap,
                selectedProfileIds = ids,
            )
        )
    }

    private suspend fun fetchUris(uri: Uri, otherUri: Uri, mediaInfo: MediaFileInfo) {
        // The Job is null when the calling context has none.
        processUrisWith(uri, otherUri, mediaInfo, coroutineContext[Job])
    }

    private suspend fun processUris(uri: Uri, otherUri: Uri, mediaInfo: MediaFileInfo) {
        processUrisWith(uri, otherUri, mediaInfo, coroutineContext[Job])
    }

    private suspend fun awaitImage(image: SocialPostImage) {
        // Throws if the image has no remoteFileId yet.
        awaitRemoteFile(image.remoteFileId!!)
    }
}

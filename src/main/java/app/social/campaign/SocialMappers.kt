/*
 * Extension functions that map gateway and social model objects into the app's editor profile and
 * library file models, passing each field by position.
 */
package app.social.campaign

import app.social.LibraryFile2 as LibraryFileModel
import app.social.mapping.EditorSocialProfile
import com.melvevex.appgateway.library.LibraryFile
import com.melvevex.social.model.ManagedSocialProfile

/**
 * The arguments are positional, so this order must match the EditorSocialProfile constructor.
 */
fun ManagedSocialProfile.toProfileModel() = EditorSocialProfile(
    profileId,
    accountId,
    network,
    networkProfileId,
    networkUserId,
    name,
    imageUrl,
    connected,
    url,
    accessible,
    accountUserName
)

/**
 * Ids become strings, a null description becomes an empty string, and source, type and status are
 * passed by their name.
 */
fun LibraryFile.toLibraryFileModel() = LibraryFileModel(
    id.toString(),
    name,
    description ?: "",
    folder,
    folderId.toString(),
    height,
    width,
    size,
    externalURL,
    source.name,
    type.name,
    status.name,
    thumbnail.url,
    thumbnail.height,
    thumbnail.width,
    isImage,
    modifiedDate,
    addedDate
)

/*
 * Makes the same notify call on the image source's flag, but passes true last.
 */
package app.social.campaign

internal suspend fun CampaignEditorEvents.awaitFlagTrue() =
    imageSource.flag.notify(null, true, true)

/*
 * Suspends on notify of the image source's flag, passing null, true and false.
 */
package app.social.campaign

internal suspend fun CampaignEditorEvents.awaitFlagFalse() =
    imageSource.flag.notify(null, true, false)

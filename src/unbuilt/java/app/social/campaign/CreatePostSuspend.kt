/*
 * Forwards a CreatePost request to the social repository's posts repository and returns its
 * result.
 */
package app.social.campaign

import com.melvevex.appgateway.social.posts.create.CreatePost

internal suspend fun CampaignEditorEvents.createPostSuspend(createPost: CreatePost) =
    socialRepository.postsRepository.createPost(createPost)

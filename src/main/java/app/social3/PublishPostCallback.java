package app.social3;

import com.melvevex.appgateway.social.posts.Post;

/**
 * Suspending publish of a Post to one network id through Continuation.
 */
public interface PublishPostCallback {
  Object publishPost(String networkId, Post post, kotlin.coroutines.Continuation continuation);
}

package app.social3;

import com.melvevex.appgateway.social.posts.create.CreatePost;

/**
 * Suspending creation of a post from a CreatePost request, result returned through Continuation.
 */
public interface CreatePostCallback {
  Object createPost(CreatePost post, kotlin.coroutines.Continuation continuation);
}

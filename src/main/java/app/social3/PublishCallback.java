package app.social3;

import com.melvevex.toolkit.model.SocialNetwork;

/**
 * Suspending publish of postid on a SocialNetwork, with a pause flag, via Continuation.
 */
public interface PublishCallback {
  Object publish(SocialNetwork network, String postid, boolean pause, kotlin.coroutines.Continuation continuation);
}

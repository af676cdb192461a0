package app.social3;

import com.melvevex.appgateway.social.profiles.Profile;

/**
 * Suspending update of a Profile, with the result delivered through Continuation.
 */
public interface UpdateProfileCallback {
  Object updateProfile(Profile profile, kotlin.coroutines.Continuation continuation);
}

package app.social3;

import com.melvevex.appgateway.social.profiles.CreateProfile;

/**
 * Suspending creation of a profile from a CreateProfile request, resolved through Continuation.
 */
public interface CreateProfileCallback {
  Object createProfile(CreateProfile profile, kotlin.coroutines.Continuation continuation);
}

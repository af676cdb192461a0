package app.social3;

import com.melvevex.toolkit.model.SocialNetwork;

/**
 * Declares a suspending notify call plus a static helper that applies Kotlin-style default
 * arguments and then delegates to notify.
 */
public interface SocialProfilesContract {
  Object notify(SocialNetwork socialNetwork, boolean success, boolean offset, kotlin.coroutines.Continuation continuation);

  // Fills in false for each flag whose bit is set in defaultMask.
  static Object notifyDefault(SocialProfilesContract contract, SocialNetwork socialNetwork, boolean success, boolean offset, kotlin.coroutines.Continuation continuation, int defaultMask, Object superTarget) {
    // A non-null superTarget means a super call with defaults, which this helper rejects with
    // UnsupportedOperationException.
    if (superTarget != null) {
      throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: invoke-BWLJW6A");
    }
    // Bit 2 covers success and bit 4 covers offset; socialNetwork has no default. With defaultMask
    // 6 both become false, with 4 only offset does.
    if ((defaultMask & 2) != 0) {
      success = false;
    }
    if ((defaultMask & 4) != 0) {
      offset = false;
    }
    return contract.notify(socialNetwork, success, offset, continuation);
  }
}

/*
 * Declares operations on managed social profiles and network connections; each takes a trailing
 * continuation argument and returns a plain Object.
 */
package app.social5;

import com.melvevex.social.model.ManagedSocialProfile;
import com.melvevex.toolkit.model.SocialNetwork;

import java.util.List;

import m00.e_2;

public interface ManagedProfileService {
    Object createProfiles(List str, e_2 continuation);

    Object deleteProfiles(List list, e_2 continuation);

    Object refreshProfiles(e_2 continuation);

    Object updateManagedProfiles(ManagedSocialProfile managedSocialProfile, boolean z, e_2 continuation);

    Object listProfiles(e_2 continuation);

    Object connectNetwork(SocialNetwork socialNetwork, String str, List str2, e_2 continuation);

    Object disconnectNetwork(SocialNetwork socialNetwork, String str, e_2 continuation);

    /**
     * Applies the default for readOnly: if bit value 2 of smth111 is set, readOnly becomes false
     * whatever was passed, and a non-null chirp is rejected with UnsupportedOperationException
     * before anything runs. For example, smth111 = 2 with readOnly true calls
     * updateManagedProfiles with false, while smth111 = 0 keeps true.
     */
    static Object updateManagedProfiles$default(ManagedProfileService managedProfileService, ManagedSocialProfile socialProfile1, boolean readOnly, e_2 continuation, int smth111, Object chirp) {
        if (chirp != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateManagedProfiles");
        }
        if ((smth111 & 2) != 0) {
            readOnly = false;
        }
        return managedProfileService.updateManagedProfiles(socialProfile1, readOnly, continuation);
    }
}

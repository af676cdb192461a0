/*
 * Orders managed profiles by the natural ordering of their name; compareValues places a null name
 * first.
 */
package app.social4

import com.melvevex.social.model.ManagedSocialProfile

class ProfileNameComparator : Comparator<ManagedSocialProfile> {
    override fun compare(profile: ManagedSocialProfile, otherProfile: ManagedSocialProfile): Int {
        return compareValues(profile.name, otherProfile.name)
    }
}

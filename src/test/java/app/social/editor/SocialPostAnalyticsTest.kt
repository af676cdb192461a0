/*
 * Builds one post for three profiles and checks the analytics properties it derives: the profile
 * count, the count of distinct account user names, the text's character count, the image count and
 * the set of platforms.
 */
package app.social.editor

import com.melvevex.appgateway.social.posts.ProfilePostsActivity
import com.melvevex.appgateway.social.posts.create.CreateProfilePost
import com.melvevex.toolkit.model.SocialNetwork
import org.junit.Assert.assertEquals
import org.junit.Test
import social.Network

/** A created post's analytics count every profile, each account once, and each platform once. */
class SocialPostAnalyticsTest {

    @Test
    fun profilesCountEachAccountsAndPlatformsOnce() {
        val post = CreateProfilePost(
            text = "Hello",
            profiles = listOf(
                ProfilePostsActivity(profileId = "p1", network = Network.facebook, accountUserName = "a"),
                ProfilePostsActivity(profileId = "p2", network = Network.facebook, accountUserName = "a"),
                ProfilePostsActivity(profileId = "p3", network = Network.linkedin, accountUserName = null),
            ),
        )

        val props = post.getCreatePostProperties()

        assertEquals("3", props["profiles_count"])
        // Two profiles share the user name "a" and the third has none, so the expected 1 means a
        // repeated name counts once and a null name adds no account.
        assertEquals("1", props["accounts_count"])
        assertEquals("5", props["chars_count"])
        assertEquals("0", props["images_count"])
        // Two Facebook profiles and one LinkedIn profile give a set of two analytical names; a Set
        // is compared, so order does not matter.
        assertEquals(setOf(SocialNetwork.FACEBOOK.analyticalName, SocialNetwork.LINKEDIN.analyticalName), props["platform"])
    }
}

/*
 * Checks how exceededLimitIcon and getCharacterLimit treat SocialProfileForPost lists. Twitter's
 * 280 and LinkedIn's 1300 are the last lengths with no icon, and one character more returns the
 * warning icon.
 */
package social.picker

import app.social.mapping.EditorSocialProfile
import app.social.ui.ResourceIdTable
import com.melvevex.toolkit.model.SocialNetwork
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class CharacterLimitTest {

    /**
     * Only network and selected vary; every other profile field is fixed filler.
     */
    private fun profile(network: SocialNetwork, selected: Boolean) = SocialProfileForPost(
        EditorSocialProfile("id-$network", 1L, network, "np", "nu", "name", null, true, null, true, null),
        network, selected)

    @Test
    fun textOverTheSelectedNetworksLimitShowsTheWarning() {
        val twitter = listOf(profile(SocialNetwork.TWITTER, selected = true))
        assertNull(exceededLimitIcon("a".repeat(280), twitter))
        assertEquals(ResourceIdTable.exceededLimitIcon, exceededLimitIcon("a".repeat(281), twitter))

        val linkedIn = listOf(profile(SocialNetwork.LINKEDIN, selected = true))
        assertNull(exceededLimitIcon("a".repeat(1300), linkedIn))
        assertEquals(ResourceIdTable.exceededLimitIcon, exceededLimitIcon("a".repeat(1301), linkedIn))
    }

    @Test
    fun theFirstSelectedProfileSetsTheLimitAndNoSelectionShowsNoWarning() {
        val profiles = listOf(profile(SocialNetwork.TWITTER, selected = false),
            profile(SocialNetwork.INSTAGRAM, selected = true), profile(SocialNetwork.TWITTER, selected = true))
        // The first profile is an unselected Twitter one, and the first selected one is Instagram,
        // so the limit is 2200 and not Twitter's 280.
        assertEquals(2200, profiles.getCharacterLimit())
        // With every profile unselected, even 5000 characters give no icon.
        assertNull(exceededLimitIcon("a".repeat(5000), profiles.map { it.copy(selected = false) }))
    }
}

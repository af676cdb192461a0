package com.melvevex.social.post

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.social.mapping.EditorSocialProfile
import com.google.android.material.switchmaterial.SwitchMaterial
import com.melvevex.toolkit.R
import com.melvevex.toolkit.model.SocialNetwork
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import social.picker.SocialProfileForPost
import social3.SocialComponentProvider
import social3.SocialScreenInjector

/** Choosing the profiles a post goes to: the picker lists them by network, a switch picks one, Done hands the choice back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ProfilePickerFragmentTest.App::class)
class ProfilePickerFragmentTest {
    class App : Application(), SocialComponentProvider {
        /** The profiles come in through the picker's arguments; its refresh (the injected use cases) is not run here. */
        override fun socialScreenInjector(): SocialScreenInjector = object : SocialScreenInjector {
            override fun injectPostFragment(fragment: social.preview.SocialPreviewFragment) {}
            override fun injectSettings(activity: com.melvevex.social.settings.SocialSettingsActivity) {}
            override fun inject(fragment: com.melvevex.social.settings.SocialSettingsFragment) {}
            override fun inject(fragment: ProfilePickerFragment) {}
        }
    }

    class Host : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.Theme_Toolkit)
            super.onCreate(savedInstanceState)
        }
    }

    private fun profile(id: String, network: SocialNetwork, name: String) = SocialProfileForPost(
        EditorSocialProfile(id, 1L, network, "n$id", "u$id", name, null, true, null, true, null), network)

    @Test
    fun aSwitchedOnProfileIsHandedBackAsChosenWhenDoneIsTapped() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        var result: Bundle? = null
        host.supportFragmentManager.setFragmentResultListener("editor_request", host) { _, b -> result = b }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content,
            ProfilePickerFragment.newInstance(listOf(profile("1", SocialNetwork.FACEBOOK, "Ann's Bakery"),
                profile("2", SocialNetwork.INSTAGRAM, "ann.bakes")))).addToBackStack(null).commit()
        shadowOf(Looper.getMainLooper()).idle()
        val root = host.findViewById<android.view.View>(R.id.profile_list)
        val list = root as android.widget.ExpandableListView
        list.measure(1000, 2000); list.layout(0, 0, 1000, 2000)
        val fbRow = (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.child_title)?.text == "Ann's Bakery" }
        fbRow.findViewById<SwitchMaterial>(R.id.child_switch).isChecked = true
        val toolbar = host.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        toolbar.menu.performIdentifierAction(R.id.confirm_selection, 0)
        shadowOf(Looper.getMainLooper()).idle()
        val profiles = result!!.getParcelableArrayList<SocialProfileForPost>("post_profiles")!!
        assertEquals(listOf("1" to true, "2" to false), profiles.map { it.profile.profileId to it.selected })
        assertEquals(0, host.supportFragmentManager.backStackEntryCount)
    }
}

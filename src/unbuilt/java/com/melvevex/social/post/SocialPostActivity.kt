/*
 * Hosts one of two social post screens in a single fragment container: the newer editor when the
 * feature switch or stored preference enables it, otherwise the legacy fragment. onCreate injects
 * dependencies and adds the chosen fragment under its tag. onActivityResult and onStart recompute
 * the same condition to forward results by tag and to report which UI is shown.
 */
package com.melvevex.social.post

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import analytics.AnalyticsTracker
import editor.SocialPostEditor
import features.FeatureSwitches
import injection.getNavComponent
import insets.WindowControllers
import legacy.SocialPostFragment
import preferences.AppPreferences
import social.R
import ui.applyWindowInsets
import ui.isLightSystemBarsSupported
import javax.inject.Inject

internal class SocialPostActivity : AppCompatActivity(R.layout.activity_social_post) {

    companion object

    @Inject
    lateinit var analytics: AnalyticsTracker

    @Inject
    lateinit var featureSwitches: FeatureSwitches

    @Inject
    lateinit var appPreferences: AppPreferences

    /**
     * Forwards the result to the hosted fragment found by the tag that onCreate uses for the same
     * branch; if no fragment with that tag is attached, the safe cast yields null and the result
     * is dropped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Go back to legacy UX unless we've enabled the new experience
        val showNewSocialExperience = featureSwitches["enable_new_social_experience"] ?: false
        if (showNewSocialExperience || appPreferences.shouldShowNewSocialUx()) {
            val fragment =
                    supportFragmentManager.findFragmentByTag("social_post_editor") as? SocialPostEditor
            fragment?.onActivityResult(requestCode, resultCode, data)
        } else {
            val fragment =
                    supportFragmentManager.findFragmentByTag("social_post") as? SocialPostFragment
            fragment?.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection fills the lateinit fields, so it has to run before featureSwitches and
        // appPreferences are read below.
        getNavComponent(this)?.injectSocialPost(this)

        // Go back to legacy UX unless we've enabled the new experience
        val showNewSocialExperience = featureSwitches["enable_new_social_experience"] ?: false
        if (showNewSocialExperience || appPreferences.shouldShowNewSocialUx()) {
            if (isLightSystemBarsSupported()) {
                WindowControllers.forWindow(
                    window, window.decorView
                ).setLightAppearance(true)
            }

            // On recreation the fragment manager restores the earlier fragment, so this tag check
            // keeps a second copy from being added.
            if (supportFragmentManager.findFragmentByTag("social_post_editor") == null) {
                supportFragmentManager.beginTransaction().add(
                    R.id.fragment_container,
                    SocialPostEditor(), "social_post_editor"
                ).commit()
            }
        } else {
            if (supportFragmentManager.findFragmentByTag("social_post") == null) {
                supportFragmentManager.beginTransaction().add(
                    R.id.fragment_container,
                    SocialPostFragment(), "social_post"
                ).commit()
            }

            // Only the legacy branch applies window insets to the container and toolbar; the new
            // branch only sets light system bars.
            applyWindowInsets(
                this,
                findViewById(R.id.fragment_container),
                findViewById(R.id.toolbar)
            )
        }
    }

    override fun onStart() {
        super.onStart()
        analytics.trackViewWithProperties(
                "S:Social Post",
                mapOf(
                        "legacyUI" to !((featureSwitches["enable_new_social_experience"] ?: false) ||
                                appPreferences.shouldShowNewSocialUx()),
                )
                )
    }
}

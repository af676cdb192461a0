/*
 * Hosts a single settings fragment and forwards the platform named in the launching intent to it
 * as an argument. onCreate injects analytics through the social component, and onStart reports the
 * screen through it each time the activity becomes visible.
 */
package com.melvevex.social.settings

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.resources.AndroidVersions
import analytics.CompositeAnalytics
import androidx.core.view.WindowCompat
import javax.inject.Inject
import social3.getSocialComponent

/**
 * Activity for managing social media account connections.
 */
class SocialSettingsActivity : AppCompatActivity(app.social.ui.R.layout.activity_social_settings) {

    @Inject
    lateinit var analytics: CompositeAnalytics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getSocialComponent()?.injectSettings(this)
        // Asks for dark status bar icons, and only on Android 15 and later.
        if (AndroidVersions.isAndroid15OrLater()) {
            WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true
        }
        // After recreation the fragment manager restores the fragment under its tag, so looking it
        // up first keeps a second copy from being added.
        val fragment = supportFragmentManager.findFragmentByTag(SOCIAL_FRAGMENT_TAG)
        if (fragment == null) {
            supportFragmentManager.beginTransaction().apply {
                val fragment = SocialSettingsFragment()
                // The extra may be missing, in which case a null value is stored under the key.
                val platform = intent?.getStringExtra(CONNECT_ACCOUNT_PLATFORM)
                fragment.arguments = Bundle().apply {
                    putString(CONNECT_ACCOUNT_PLATFORM, platform)
                }
                add(app.social.ui.R.id.social_fragment_container, fragment, SOCIAL_FRAGMENT_TAG)
            }.commit()
        } else {
            // An existing fragment gets fresh arguments built from the current intent
            fragment.arguments = Bundle().apply {
                putString(
                    CONNECT_ACCOUNT_PLATFORM,
                    intent?.getStringExtra(CONNECT_ACCOUNT_PLATFORM)
                )
            }
        }
    }

    override fun onStart() {
        super.onStart()
        analytics.trackScreen(SOCIAL_SETTINGS_SCREEN)
    }

    companion object {
        private const val SOCIAL_SETTINGS_SCREEN = "S:Social Settings"
        private const val SOCIAL_FRAGMENT_TAG = "social_settings_fragment"
        /**
         * Serves as both the intent extra key and the fragment argument key.
         */
        private const val CONNECT_ACCOUNT_PLATFORM = "connect_account_platform"
    }
}

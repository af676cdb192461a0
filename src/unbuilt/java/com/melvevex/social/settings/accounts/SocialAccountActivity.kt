/*
 * Hosts the social account fragment and keeps the social connection it was opened with across
 * recreation. The connection is read from saved state or the launch intent, handed to the fragment
 * once, and written back in onSaveInstanceState. A view event is logged each time the activity
 * starts.
 */
package com.melvevex.social.settings.accounts

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import analytics.AnalyticsTracker
import connection.SocialConnection
import injection.getNavComponent
import social.R
import ui.applyWindowInsets
import javax.inject.Inject

private const val KEY_SOCIAL_CONNECTION = "KEY_SOCIAL_CONNECTION"

internal class SocialAccountActivity : AppCompatActivity(R.layout.activity_social_account) {

    companion object

    @Inject
    lateinit var analytics: AnalyticsTracker

    private var socialConnection: SocialConnection? = null

    /**
     * Restore the social connection from the bundle, if present.
     *
     */
    private fun restoreConnection(bundle: Bundle?) {
        socialConnection = bundle?.getParcelable(KEY_SOCIAL_CONNECTION)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        getNavComponent(this)?.injectSocialAccount(this)

        // Saved state takes precedence over the launching intent, so after recreation the stored
        // connection is used; a bundle without the key leaves socialConnection null, and null is
        // passed to the fragment.
        restoreConnection(savedInstanceState ?: intent.extras)

        // The connection must be restored before this step because newInstance reads it; the tag
        // check stops a restored fragment from being added twice.
        if (supportFragmentManager.findFragmentByTag("TAG_SOCIAL_ACCOUNT_FRAGMENT") == null) {
            supportFragmentManager.beginTransaction().add(
                    R.id.fragment_container,
                    SocialAccountFragment.newInstance(socialConnection),
                    "TAG_SOCIAL_ACCOUNT_FRAGMENT"
            ).commit()
        }

        applyWindowInsets(
                this,
                findViewById(R.id.fragment_container),
                findViewById(R.id.toolbar)
        )
    }

    /**
     * Save the social connection to the bundle so it can be restored when the activity is recreated.
     *
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(KEY_SOCIAL_CONNECTION, socialConnection)
    }

    override fun onStart() {
        super.onStart()
        analytics.trackView("S:Social Account")
    }
}

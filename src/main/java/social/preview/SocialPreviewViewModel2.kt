/*
 * Wraps SocialPreviewViewModel in an androidx ViewModel so it can live in a ViewModelStore across
 * configuration changes. The inner object is built once, in init, from the constructor's
 * dependencies and exposed as state.
 */
package social.preview

import analytics.CompositeAnalytics
import androidx.lifecycle.ViewModel
import app.changeevent.UserAgentProvider
import app.config.CompositeConfigSource
import app.social.ui.SocialAppPreferences

class SocialPreviewViewModel2(
    analytics: CompositeAnalytics,
    remoteParameters: CompositeConfigSource,
    socialAppPreferences: SocialAppPreferences,
    userAgent: UserAgentProvider,
    token: () -> String?
) : ViewModel() {
    val state: SocialPreviewViewModel
    private var isFirstLoad: Boolean = true

    init {
        this.state = SocialPreviewViewModel(
            analytics = analytics,
            remoteParameters = remoteParameters,
            socialAppPreferences = socialAppPreferences,
            userAgent = userAgent,
            token = token
        )
    }
}

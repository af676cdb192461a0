package social3

import android.app.Application
import analytics.CompositeAnalytics
import app.api2.ApiClient
import com.melvevex.appconnect.Account
import com.squareup.moshi.Moshi

/**
 * The signed-in account's [SocialScreenInjector]: builds the social screens' use cases over the
 * account's gateway client and fills their injected fields.
 */
class SocialGraph(
    private val app: Application,
    private val moshi: Moshi,
    private val analytics: CompositeAnalytics,
    private val api: ApiClient,
    private val account: Account,
) : SocialScreenInjector {

    /** Serves [SocialScreenInjector.Factory] (SocialModule.createFromFactory) with a fresh graph each time. */
    class Factory(
        private val app: Application,
        private val moshi: Moshi,
        private val analytics: CompositeAnalytics,
        private val api: ApiClient,
        private val account: Account,
    ) : SocialScreenInjector.Factory {
        override fun create(): SocialScreenInjector = SocialGraph(app, moshi, analytics, api, account)
    }
}

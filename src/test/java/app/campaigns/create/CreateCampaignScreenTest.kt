package app.campaigns.create

import analytics.CompositeAnalytics
import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.material3.Text
import androidx.compose.ui.test.assertIsDisplayed
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.account.AccountStatus
import app.account.FeaturePermission
import app.account.UserPrivilege
import app.campaigns.picker.CampaignDraft
import app.config.CompositeConfigSource
import app.drasarel.DataSource
import app.drasarel.DrasaRelService
import app.product.api.AccountApi
import app.provider.AccountPreferenceFactory
import app.provider.AccountPreferences
import app.text.PermissionChecker
import com.melvevex.account.AccountEmail
import com.melvevex.appconnect.Account
import com.melvevex.appgateway.account.AccountServiceLegacy
import com.melvevex.managers.campaigns.combo.CombinationPostDraft
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import app.account.AccountStatusAdapter
import java.util.Date
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

/** Creating a campaign: the chooser lists the campaign types, and a choice opens that type's create step. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CreateCampaignScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private class Drafts(override val draft: CombinationPostDraft? = null) : CampaignDraft {
        override val settings: Observable<Int> = Observable.just(0)
        override val title: String? = null
        override val subject: String? = null
        override val recipients: List<AccountEmail> = emptyList()
        override val isSaved = false
        override fun setDraft(value: CombinationPostDraft?) {}
        override fun setRecipients(value: List<AccountEmail>) {}
        override fun setSaved(value: Boolean) {}
        override fun setSubject(value: String?) {}
        override fun setTitle(value: String?) {}
    }

    private class Access(private val allowed: Boolean) : PermissionChecker {
        override fun hasScope(privilege: UserPrivilege) = allowed
        override fun fetchAccess(activity: FeaturePermission): Single<Result<Double>> = Single.never()
        override fun isAllowed(activity: FeaturePermission) = allowed
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> nothing(type: Class<T>): T = Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, _, _ -> null } as T

    private fun presenter(allowed: Boolean): CreateCampaignPresenter {
        val moshi = Moshi.Builder().add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
            .add { type, _, m -> if (type == AccountStatus::class.java) AccountStatusAdapter(m) else null }.build()
        val status = AccountPreferenceFactory.accountStatus(
            AccountPreferences(Account("ann"), RuntimeEnvironment.getApplication()), moshi)
        status.set(AccountStatus.Unknown)
        val drasaRel = DrasaRelService(object : DrasaRelService.AllAccountInfo {}, nothing(DataSource::class.java),
            CompositeConfigSource(emptyList()), nothing(AccountApi::class.java), nothing(AccountServiceLegacy::class.java),
            CoroutineScope(Dispatchers.Unconfined))
        return CreateCampaignPresenter(CompositeAnalytics(), Drafts(), status, Access(allowed), drasaRel)
    }

    private fun show(presenter: CreateCampaignPresenter, comboPosts: MutableList<List<Channel>>): () -> NavHostController {
        lateinit var nav: NavHostController
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            nav = rememberNavController()
            NavHost(nav, startDestination = CampaignSelection) {
                composable<CampaignSelection> {
                    CreateCampaignScreen(presenter, nav, { types, _ -> comboPosts += types }, {})
                }
                composable<TemplatePicker> { Text("template picker") }
                composable<SocialPost> { Text("social post") }
            }
        }
        return { nav }
    }

    @Test
    fun choosingEmailOpensTheTemplatePicker() {
        val comboPosts = mutableListOf<List<Channel>>()
        val nav = show(presenter(allowed = true), comboPosts)

        compose.onNodeWithTag("create_email_with_template").assertIsDisplayed()
        compose.onNodeWithTag("social_campaign").assertIsDisplayed()
        compose.onNodeWithTag("create_email_with_template").performClick()
        compose.waitForIdle()

        compose.onNodeWithText("template picker").assertIsDisplayed()
        assertTrue(nav().currentDestination!!.route!!.contains("TemplatePicker"))
    }

    @Test
    fun comboPostsNeedTheAiPermissionAndStartWithEmailAndSocial() {
        val comboPosts = mutableListOf<List<Channel>>()
        show(presenter(allowed = true), comboPosts)
        compose.onNodeWithTag("create_combo_post").performClick()
        compose.waitForIdle()
        assertEquals(listOf(listOf(Channel.SOCIAL, Channel.EMAIL)), comboPosts)
    }

    @Test
    fun withoutThePermissionThereIsNoComboPost() {
        show(presenter(allowed = false), mutableListOf())
        compose.onNodeWithTag("create_email_with_template").assertIsDisplayed()
        compose.onNodeWithTag("create_combo_post").assertDoesNotExist()
    }
}

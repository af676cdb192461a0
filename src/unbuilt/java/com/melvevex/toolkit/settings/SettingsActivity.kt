/*
 * Runs the settings screen: XML views and two Compose views send taps to a SettingsPresenter,
 * which calls back through the SettingsView methods here to change the account header, open web
 * pages, show the consent overlay, switch accounts or log out. onCreate has to inject the fields
 * before it builds the presenter, because the presenter takes the injected managers. Whether the
 * consent overlay is shown is held in Compose state and saved across recreation. Adding an account
 * goes out through ChooseAccountActivity and comes back through onActivityResult, matched by
 * REQUEST_CODE_LOGIN.
 */
package com.melvevex.toolkit.settings

import accountinfo.UserAccountInfoManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import appinfo.appVersionName
import com.melvevex.app.WebViewActivity
import com.melvevex.appconnect.Account
import com.melvevex.oauth.ChooseAccountActivity
import com.melvevex.social.settings.SocialSettingsActivity
import com.melvevex.toolkit.DelegateActivity
import com.melvevex.toolkit.R
import com.melvevex.toolkit.account.details.AccountDetailsActivity
import com.melvevex.toolkit.login.LoginActivity
import com.melvevex.toolkit.model.SocialNetwork
import consent.ConsentOptions
import consent.TranscendConsent
import core.AppLoginManager
import core.BaseActivity
import databinding.ActivitySettingsBinding
import features.FeatureSwitches
import host.ActivityHost
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import locals.LocalActivityHost
import navigation.AccountDetailsHandler
import preferences.AppPreferences
import presentation.SettingsPresenter
import presentation.SettingsView
import socialui.SocialNetworkIcons
import theme.Dimens
import theme.OverlayTheme
import theme.ToolkitTheme
import usecases.SocialProfileUseCases
import util.Alerts
import util.isEdgeToEdgeEnabled
import util.openWebPage

class SettingsActivity : BaseActivity(), SettingsView, AccountDetailsHandler {

    /**
     * Created in onCreate once injection has run, and detached in onDestroy; every click handler
     * below sends its work here.
     */
    private lateinit var presenter: SettingsPresenter

    private lateinit var binding: ActivitySettingsBinding

    /**
     * Counts taps on pokeView; handlePoke sets it back to zero when it reaches MAX_POKES, so the
     * toasts come round again.
     */
    private var pokeCount: Int = 0

    /**
     * Compose state, so transcendComposeView recomposes and shows or hides the overlay whenever
     * this value changes.
     */
    private val showTranscendUi = mutableStateOf(false)

    /**
     * Lets code outside Compose, such as presenter callbacks and saved-state handling, toggle the
     * overlay through the same state.
     */
    private var isTranscendUiShown: Boolean
        get() = showTranscendUi.value
        set(value) {
            showTranscendUi.value = value
        }

    override fun getScreenName(): String? {
        return "S:Settings"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before the presenter is built and before any click, since the lateinit fields
        // at the bottom are read from then on; reading one earlier throws
        // UninitializedPropertyAccessException.
        activityComponent.inject(this)

        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (isEdgeToEdgeEnabled()) {
            // Only in edge-to-edge mode does the root take the system bar and cutout insets
            // itself, through applyWindowInsets.
            ViewCompat.setOnApplyWindowInsetsListener(binding.root, ::applyWindowInsets)
        }

        presenter = SettingsPresenter(
            analytics,
            appPreferences,
            appLoginManager,
            userAccountInfoManager
        )
        // Attached before any listener is set, so calls such as setUsername that the presenter
        // makes back have a view to reach.
        presenter.attachView(this)

        initToolbar()
        initSettingsConfiguration()

        binding.accountInfoWidget.setOnClickListener { onAccountInfoTapped(it) }

        // Get app version
        binding.versionText.text = appVersionName(application)

        // Opens account details
        binding.accountDetailsLink.setOnClickListener { onAccountDetailsClicked() }

        // Privacy settings link is hidden
        binding.privacySettingsLink.visibility = View.GONE

        // Poke view for easter egg
        binding.pokeView.setOnClickListener { onPokeClicked(it) }

        // Logout
        binding.logoutLink.setOnClickListener { onLogoutLinkClicked(it) }

        // Social
        binding.socialLink.setOnClickListener { onSocialLinkClicked(it) }

        binding.privacySettingsLink.setOnClickListener { onPrivacyLinkClicked(it) }

        binding.secondaryLink.setOnClickListener { onSecondaryLinkClicked(it) }

        binding.firstActionLink.setOnClickListener { onFirstActionClicked(it) }

        // Shows an icon for each connected social network; a tap anywhere in the padded row asks
        // the presenter to open the consent overlay.
        binding.socialNetworksComposeView.setContent {
            ToolkitTheme {
                CompositionLocalProvider(LocalActivityHost provides ActivityHost(this@SettingsActivity)) {
                    var isLoading by remember { mutableStateOf(false) }
                    var socialNetworks by remember { mutableStateOf(emptySet<SocialNetwork>()) }
                    val scope = rememberCoroutineScope()

                    // Load the connected social networks once
                    LaunchedEffect(true) {
                        isLoading = true
                        scope.launch(Dispatchers.IO) {
                            // A failed fetch gives null from getOrNull and so an empty set;
                            // accounts with no network are dropped and repeats fold together, so
                            // accounts of networks A, A and null give the set {A}.
                            socialNetworks = socialProfileUseCases.managedSocialAccounts.fetch()
                                .getOrNull()
                                ?.mapNotNull { it.socialNetwork }
                                ?.toSet()
                                ?: emptySet()
                            // Also reached on the empty-result path, so the loading indicator
                            // always clears after the fetch returns.
                            isLoading = false
                        }
                    }

                    Column(modifier = Modifier.fillMaxWidth()) {
                        // clickable is placed before padding, so the padding counts as part of the
                        // tap area.
                        SocialNetworkIcons(
                            socialNetworks,
                            Modifier
                                .clickable { onTranscendRequested() }
                                .padding(
                                    horizontal = Dimens.horizontalPadding.dp,
                                    vertical = Dimens.verticalPadding.dp
                                ),
                            isLoading
                        )
                    }
                }
            }
        }

        binding.transcendComposeView.setContent {
            OverlayTheme {
                CompositionLocalProvider(LocalActivityHost provides ActivityHost(this@SettingsActivity)) {
                    // TranscendConsent is in the composition only while the flag is true; setting
                    // it false removes the overlay entirely.
                    if (isTranscendUiShown) {
                        TranscendConsent(
                            analytics,
                            Modifier.background(Color.Black.copy(alpha = 0.25f)),
                            ConsentOptions.COMPLETE_OPTIONS,
                            { isTranscendUiShown = false },
                            onConsentResult = { success, _, _ ->
                                if (!success) {
                                    // Only a failed result shows the generic error; the overlay is
                                    // hidden after either outcome, the same as on dismiss.
                                    showErrorMessage(getString(R.string.error_generic))
                                }
                                isTranscendUiShown = false
                            }
                        )
                    }
                }
            }
        }

    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        // Runs after onCreate, so a saved true brings the overlay back on recreation; a missing
        // key defaults to hidden.
        isTranscendUiShown =
            savedInstanceState.getBoolean(KEY_SHOW_TRANSCEND_UI, false)
    }

    override fun setUsername(username: String?) {
        // Null is shown as an empty string, which clears any earlier name in the widget.
        binding.accountInfoWidget.setUsername(username ?: "")
    }

    override fun setOrganizationName(organizationName: String?) {
        binding.accountInfoWidget.setOrganizationName(organizationName ?: "")
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Pairs with onRestoreInstanceState under the same key, so an open consent overlay
        // survives a rotation.
        outState.putBoolean(KEY_SHOW_TRANSCEND_UI, isTranscendUiShown)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Detaches the view with false before the activity goes away, so the presenter cannot call
        // into a destroyed activity.
        presenter.detachView(false)
    }

    private fun initToolbar() {
        val toolbar = binding.toolbar
        toolbar.setTitle(R.string.settings_title)
        // The menu inflated here supplies action_logout, which onMenuItemClicked handles.
        toolbar.inflateMenu(R.menu.frag_settings)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        toolbar.setNavigationOnClickListener { onBackClicked(it) }
        toolbar.setOnMenuItemClickListener { onMenuItemClicked(it) }
    }

    private fun initSettingsConfiguration() {
        val accountInfoBar = binding.accountInfoWidget
        // Turns on the widget's settings layout, then removes only its top padding and keeps left,
        // right and bottom as they were.
        accountInfoBar.setSettingsConfig(true)
        accountInfoBar.setPadding(
            accountInfoBar.paddingLeft,
            0,
            accountInfoBar.paddingRight,
            accountInfoBar.paddingBottom
        )
    }

    private fun applyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        // Takes the larger union of system bars and display cutout, so content stays clear of a
        // notch as well as the bars.
        val configInsets = windowInsets.getInsets(
            WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
        )

        // The spacer takes the top inset as its height, while the root takes the other three sides
        // as margins; with insets of top 48, left 0, right 0 and bottom 24, the spacer is 48 tall
        // and the bottom margin is 24.
        binding.statusBarSpacer.layoutParams.height = configInsets.top

        // The cast requires the root's layout params to be MarginLayoutParams; any other type
        // throws ClassCastException here.
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        params.leftMargin = configInsets.left
        params.rightMargin = configInsets.right
        params.bottomMargin = configInsets.bottom
        view.layoutParams = params

        // Returns CONSUMED so child views do not apply the same insets a second time.
        return WindowInsetsCompat.CONSUMED
    }

    private fun onBackClicked(v: View) {
        finish()
    }

    private fun onFirstActionRequested() {
        presenter.onFirstActionSelected()
    }

    private fun onLogoutRequested() {
        presenter.onLogoutLinkSelected()
    }

    private fun onSocialRequested() {
        presenter.onSocialSelected()
    }

    private fun onSecondaryRequested() {
        presenter.onSecondarySelected()
    }

    override fun onAccountDetailsClicked() {
        val accountDetailsInfo = Intent(
            this,
            AccountDetailsActivity::class.java
        )
        startActivity(accountDetailsInfo)
    }

    private fun onPokeClicked(v: View) {
        handlePoke()
    }

    private fun onLogoutLinkClicked(v: View) {
        onLogoutRequested()
    }

    private fun onSocialLinkClicked(v: View) {
        onSocialRequested()
    }

    private fun onPrivacyRequested() {
        presenter.onPrivacySelected()
    }

    private fun onTranscendRequested() {
        presenter.onTranscendSelected()
    }

    private fun onFirstActionClicked(v: View) {
        onFirstActionRequested()
    }

    private fun onSecondaryLinkClicked(v: View) {
        onSecondaryRequested()
    }

    /**
     * Called when the account info widget is tapped.  Refreshes the account info shown on this
     * activity.
     *
     * @param v The view that was clicked and is invoking this method.
     */
    private fun onAccountInfoTapped(v: View) {
        refreshAccountInfo()
    }

    /**
     * Refreshes the Account Info view on this activity.  Uses the
     * [SettingsPresenter.onLoadAccountInfoRequested]
     * presenter method to initiate a refresh of the account info view information.
     */
    private fun refreshAccountInfo() {
        presenter.onLoadAccountInfoRequested()
    }

    private fun onPrivacyLinkClicked(v: View) {
        onPrivacyRequested()
    }

    private fun onMenuItemClicked(item: MenuItem): Boolean {
        // Returns true only for the logout item, meaning the click was handled; any other item
        // returns false.
        when (item.itemId) {
            R.id.action_logout -> {
                presenter.onLogoutSelected()

                return true
            }
        }

        return false
    }

    private fun handlePoke() {
        pokeCount += 1

        // With MAX_POKES at 14, the friendly toast shows on the 7th tap, the warning on the 14th,
        // and the count then goes back to zero.
        if (pokeCount == MAX_POKES / 2) {
            Toast.makeText(
                this,
                "Thank you for using this app!  <('.'<) ^('.')^ (>'.')>",
                Toast.LENGTH_SHORT
            )
                .show()
        } else if (pokeCount == MAX_POKES) {
            Toast.makeText(this, "Quit poking me!", Toast.LENGTH_SHORT).show()

            pokeCount = 0
        }
    }

    private fun showErrorMessage(error: String) {
        Alerts.show(this, error, Alerts.Type.ERROR)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Acts only on this screen's login request finishing with RESULT_OK; a cancel or any other
        // request code is ignored.
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == Activity.RESULT_OK) {

            //delete old accounts
            val deletedAccounts = ChooseAccountActivity.getDeletedAccounts(data)

            // Accounts deleted in the chooser are removed and tracked first, and only then is the
            // chosen account passed on, so the presenter never sees accounts that were just
            // deleted.
            if (deletedAccounts.isNotEmpty()) {
                appLoginManager.deleteAccounts(deletedAccounts)

                analytics.trackEvent("E:Account Deleted")
            }

            val account = ChooseAccountActivity.getAccount(data)

            val password = ChooseAccountActivity.hasPassword(data)

            // The presenter receives the chosen account together with the password flag read from
            // the same result.
            presenter.onAccountChosen(account, password)
        }
    }

    override fun showTranscendConsent() {
        isTranscendUiShown = true
    }

    override fun showAddAccount() {
        val loginIntent = Intent(this, LoginActivity::class.java)

        // The chooser is started for a result with REQUEST_CODE_LOGIN and is given the login
        // intent, and its answer arrives in onActivityResult.
        ChooseAccountActivity.start(this, REQUEST_CODE_LOGIN, loginIntent)
    }

    override fun showDoNotSellMyInfo() {
        // requireNotNull throws IllegalArgumentException when this switch has no value, so the
        // page opens only when a URL is configured.
        val url = requireNotNull(featureSwitches.getString("do_not_sell_info_url"))

        openWebPage(url, R.string.do_not_sell_my_info_title)
    }

    override fun showEula() {
        val url = requireNotNull(featureSwitches.getString("eula_url"))

        openWebPage(url, R.string.eula)
    }

    override fun openWebView() {
        WebViewActivity.start(this)
    }

    override fun showPrivacyPolicy() {
        val url = requireNotNull(featureSwitches.getString("privacy_policy_url"))

        openWebPage(url, R.string.privacy_policy_title)
    }

    override fun switchAccount(account: Account) {
        // The settings screen is finished first, and DelegateActivity is then opened for the new
        // account.
        finish()

        val app = DelegateActivity.newIntent(this, account)

        startActivity(app)
    }

    override fun onLoggedOut() {
        finish()

        val intent = DelegateActivity.createIntent(this, null)
        // Sets the clear-task flag and a logout extra on the DelegateActivity intent after this
        // screen finishes.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.putExtra("logout", true)

        startActivity(intent)
    }

    override fun showSocialSettings() {
        // Tracking runs in lifecycleScope and is not awaited, so SocialSettingsActivity starts at
        // once; if this activity is destroyed before the fetch returns, the coroutine is cancelled
        // and no event is sent.
        lifecycleScope.launch(Dispatchers.Main) {
            val socialNetworks = withContext(Dispatchers.IO) {
                socialProfileUseCases.managedSocialAccounts.fetch()
                    .getOrNull()
                    ?.mapNotNull { it.socialNetwork }
                    ?.toSet()
                    ?: emptySet()
            }

            // An empty set, which also covers a failed fetch, is tracked as a new connection, and
            // one or more networks as connected.
            if (socialNetworks.isEmpty()) {
                analytics.trackEvent("U:Connect")
            } else {
                analytics.trackEvent("U:Connected Networks")
            }
        }

        val intent = Intent(this, SocialSettingsActivity::class.java)
        startActivity(intent)
    }

    companion object {
        private const val MAX_POKES = 14

        private const val REQUEST_CODE_LOGIN = 1000

        private const val KEY_SHOW_TRANSCEND_UI = "show_transcend_ui"

        /**
         * Starts this screen from any Context with an explicit intent.
         */
        fun start(context: Context) = context.startActivity(Intent(context, SettingsActivity::class.java))
    }

    /**
     * These injected fields are filled by activityComponent.inject in onCreate and must not be
     * read before that call.
     */
    @Inject
    lateinit var appLoginManager: AppLoginManager

    @Inject
    lateinit var userAccountInfoManager: UserAccountInfoManager

    @Inject
    lateinit var appPreferences: AppPreferences

    @Inject
    lateinit var socialProfileUseCases: SocialProfileUseCases

    @Inject
    lateinit var featureSwitches: FeatureSwitches
}

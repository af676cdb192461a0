/*
 * Runs a settings screen that combines a view-binding layout with two Compose areas: one lists the
 * connected social networks and one shows a consent-preferences overlay. Clicks on the layout's
 * links go to a SettingsPresenter, which calls back through the SettingsView methods here to open
 * web pages, start other activities, log out or show the overlay. The presenter needs the injected
 * managers, so it is built only after injection in onCreate, and it is detached in onDestroy.
 * Whether the overlay is shown is kept in one Compose state, which is saved and restored with the
 * instance state so the overlay comes back after the activity is recreated.
 */
package com.melvevex.toolkit.settings

import account.UserAccountInfoManager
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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.coroutineScope
import appinfo.getVersionName
import base.AppLoginManager
import base.BaseActivity
import com.melvevex.app.WebViewActivity
import com.melvevex.appconnect.Account
import com.melvevex.oauth.ChooseAccountActivity
import com.melvevex.social.settings.SocialSettingsActivity
import com.melvevex.toolkit.DelegateActivity
import com.melvevex.toolkit.R
import com.melvevex.toolkit.account.details.AccountDetailsActivity
import com.melvevex.toolkit.login.LoginActivity
import com.melvevex.toolkit.model.SocialNetwork
import consent.ConsentPreferences
import consent.PreferenceUiType
import databinding.ActivitySettingsLegacyBinding
import app.design.AppTheme
import designsystem.Dimensions
import designsystem.OverlayTheme
import host.HostActivity
import injection.ComponentProvider
import io.transcend.webview.models.TrackingConsentDetails
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import locals.LocalHostActivity
import preferences.AppPreferences
import presentation.SettingsPresenter
import presentation.SettingsView
import remoteconfig.RemoteParameters
import social.SocialProfileUseCases
import socialui.SocialNetworkIcons
import util.Alerts
import util.isEdgeToEdge
import util.openInWebView

class SettingsActivityLegacy :
    BaseActivity(),
    SettingsView,
    ComponentProvider {
    /**
     * The injected fields are filled by component.inject in onCreate. Reading any of them before
     * that call throws, because the lateinit is still unset.
     */
    @Inject
    lateinit var appLoginManager: AppLoginManager

    @Inject
    lateinit var userAccountInfoManager: UserAccountInfoManager

    @Inject
    lateinit var appPreferences: AppPreferences

    @Inject
    lateinit var socialProfileUseCases: SocialProfileUseCases

    /**
     * Gives the privacy policy, EULA and do-not-sell URLs by key. A key with no value makes the
     * matching open method throw through requireNotNull.
     */
    @Inject
    lateinit var remoteParameters: RemoteParameters

    /**
     * Built in onCreate after injection, because its constructor takes the injected managers.
     */
    private lateinit var presenter: SettingsPresenter
    private lateinit var binding: ActivitySettingsLegacyBinding

    /**
     * Counts taps on the version row. It is not saved, so a recreated activity starts again from
     * zero.
     */
    private var tapCount = 0

    /**
     * Held as Compose state so that buildTranscendSection, which reads it, recomposes whenever any
     * caller changes the value.
     */
    private val transcendUiState: MutableState<Boolean> = mutableStateOf(false)

    private val isTranscendUiShown: Boolean
        get() = transcendUiState.value

    private fun setTranscendUiShown(value: Boolean) {
        transcendUiState.value = value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the presenter is constructed below, because the presenter is passed the
        // injected fields.
        component.inject(this)

        binding = ActivitySettingsLegacyBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Insets are applied by hand only in edge-to-edge mode; otherwise the layout keeps its own
        // spacing.
        if (isEdgeToEdge()) {
            ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets -> applyWindowInsets(view, windowInsets) }
        }

        presenter = SettingsPresenter(tracker, appPreferences, appLoginManager, userAccountInfoManager)
        presenter.attachView(this)

        // The navigation icon simply finishes the activity, and the menu's logout item is sent to
        // the presenter through onMenuItemSelected.
        binding.toolbar.apply {
            setTitle(R.string.settings_title)
            inflateMenu(R.menu.frag_settings)
            setNavigationIcon(R.drawable.ic_arrow_back)
            setNavigationOnClickListener { view -> onBackClicked(view) }
            setOnMenuItemClickListener { item -> onMenuItemSelected(item) }
        }

        binding.accountInfoWidget.setSettingsConfig(true)
        // change the top padding of the profile view header
        binding.accountInfoWidget.setPadding(
            binding.accountInfoWidget.paddingLeft,
            0,
            binding.accountInfoWidget.paddingRight,
            binding.accountInfoWidget.paddingBottom,
        )
        binding.accountInfoWidget.setOnClickListener { onAccountInfoClicked() }
        binding.versionText.text = getVersionName(application)

        // Set click listeners
        binding.accountDetailsLink.setOnClickListener { openAccountDetails() }
        // Hide the privacy settings link
        binding.privacySettingsLink.visibility = View.GONE
        // version number tap listener (for tapping the version info to get jokes)
        binding.versionLayout.setOnClickListener { onVersionTapped() }
        binding.eulaLink.setOnClickListener { onEulaClicked() }
        binding.helpLink.setOnClickListener { onHelpClicked() }
        binding.privacySettingsLink.setOnClickListener { onPrivacySettingsClicked() }
        binding.privacyPolicyLink.setOnClickListener { onPrivacyPolicyClicked() }
        binding.doNotSellLink.setOnClickListener { onDoNotSellClicked() }

        // Each Compose host gets its own content: the network icons load accounts themselves,
        // while the consent area stays empty until the overlay flag is set.
        binding.socialNetworksCompose.setContent {
            buildSocialSection()
        }

        binding.transcendCompose.setContent {
            buildSettingsContent()
        }
    }

    /**
     * This runs after onCreate has already set the Compose content, so restoring the flag
     * recomposes the consent area and reopens the overlay if it was showing.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        setTranscendUiShown(savedInstanceState.getBoolean(SHOW_TRANSCEND_UI, false))
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(SHOW_TRANSCEND_UI, isTranscendUiShown)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in onCreate.
        presenter.detachView(false)
    }

    override fun getScreenName(): String {
        return "S:Settings"
    }

    override fun setOrganizationName(organizationName: String?) {
        // A null value is shown as empty text.
        binding.accountInfoWidget.setOrganizationName(organizationName ?: "")
    }

    override fun setUsername(username: String?) {
        binding.accountInfoWidget.setUsername(username ?: "")
    }

    /**
     * The new task is started with a logout extra set to true, after this screen has been
     * finished.
     */
    override fun logout() {
        // we are logging out, so we should exit the password protected app
        finish()

        val intent = DelegateActivity.newIntent(this, null)
        intent.addFlags(0x00008000) // Intent.FLAG_ACTIVITY_CLEAR_TASK on API21 and above
        intent.putExtra("logout", true)
        startActivity(intent)
    }

    override fun openDelegateWithAccount(account: Account) {
        finish()
        startActivity(DelegateActivity.newIntentForAccount(this, account))
    }

    override fun updateSocialNetworks() {
        // The account lookup runs on IO, and the result comes back to Main only to pick the
        // tracking event. The SocialSettingsActivity below is started at once, without waiting for
        // the lookup. If the lookup fails or returns null, the result is an empty set, which
        // counts as no connections and logs "U:Connect". Accounts whose socialNetwork is null are
        // dropped, and duplicate networks collapse in the set.
        lifecycle.coroutineScope.launch(Dispatchers.Main) {
            // Fetch the accounts on an IO thread.
            val connectedNetworks = withContext(Dispatchers.IO) {
                socialProfileUseCases.managedAccounts
                    .getAccounts()
                    .getOrNull()
                    ?.mapNotNull { it.socialNetwork }
                    ?.toSet()
            } ?: setOf() // Use an empty set if we couldn't load the accounts

            if (connectedNetworks.isEmpty()) {
                tracker.trackEvent("U:Connect")
            } else {
                tracker.trackEvent("U:Connected Networks")
            }
        }

        startActivity(Intent(this, SocialSettingsActivity::class.java))
    }

    override fun openPrivacyPolicy() {
        // requireNotNull throws IllegalArgumentException when the key has no value, so the web
        // view is opened only with a non-null URL. The EULA and do-not-sell methods work the same
        // way.
        val privacyPolicyUrl = requireNotNull(remoteParameters.getString("privacy_policy_url"))
        openInWebView(privacyPolicyUrl, R.string.privacy_policy_title)
    }

    override fun openEula() {
        val eulaUrl = requireNotNull(remoteParameters.getString("eula_url"))
        openInWebView(eulaUrl, R.string.eula)
    }

    override fun openWebView() {
        WebViewActivity.start(this)
    }

    override fun openDoNotSellInfo() {
        val doNotSellInfoUrl = requireNotNull(remoteParameters.getString("do_not_sell_info_url"))
        openInWebView(doNotSellInfoUrl, R.string.do_not_sell_my_info_title)
    }

    @Suppress("DEPRECATION")
    override fun openLogin() {
        // Request code 1000 must match the case handled in onActivityResult. The LoginActivity
        // intent is handed to ChooseAccountActivity along with that code.
        ChooseAccountActivity.startForResult(
            this,
            1000,
            Intent(this, LoginActivity::class.java),
        )
    }

    override fun showTranscendUi() {
        setTranscendUiShown(true)
    }

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1000 with RESULT_OK is acted on. Cancelled results and any other
        // request code are ignored.
        when (requestCode) {
            1000 -> {
                if (resultCode == RESULT_OK) {
                    // List of deleted accounts if any
                    val deletedAccounts = ChooseAccountActivity.getDeletedAccounts(data)
                    // Deleted accounts are removed, and their event is tracked, before the
                    // presenter handles the login result for the chosen account.
                    if (deletedAccounts.isNotEmpty()) {
                        appLoginManager.removeAccounts(deletedAccounts)
                        tracker.trackEvent("E:Account Deleted")
                    }
                    val account = ChooseAccountActivity.getAccount(data)
                    val isNewAccount = ChooseAccountActivity.isNewAccount(data)
                    presenter.onLoginResult(account, isNewAccount)
                }
            }
        }
    }

    private fun onDoNotSellClicked() = presenter.onDoNotSellClicked()

    private fun onEulaClicked() = presenter.onEulaClicked()

    private fun onHelpClicked() = presenter.onHelpClicked()

    private fun onPrivacyPolicyClicked() = presenter.onPrivacyPolicyClicked()

    private fun onPrivacySettingsClicked() = presenter.onPrivacySettingsClicked()

    private fun refreshConnections() = presenter.onSocialNetworksClicked()

    private fun onAccountInfoClicked() = presenter.onAccountInfoClicked()

    /**
     * Example: on the 7th tap the first toast appears. On the 14th tap the second toast appears
     * and the count resets to 0, so the cycle repeats and the first toast shows again on the 21st
     * tap in total.
     */
    private fun onVersionTapped() {
        tapCount++
        if (tapCount == TAPS_JOKE_1) {
            Toast
                .makeText(this, "Thank you for using this app!  <('.'<) ^('.')^ (>'.')>", Toast.LENGTH_SHORT)
                .show()
        } else if (tapCount == TAPS_JOKE_2) {
            Toast.makeText(this, "Quit poking me!", Toast.LENGTH_SHORT).show()
            tapCount = 0
        }
    }

    private fun onBackClicked(
        @Suppress("UNUSED_PARAMETER") view: View,
    ) = finish()

    private fun onMenuItemSelected(item: MenuItem): Boolean {
        // Returning true marks the logout item as handled. Any other item returns false and is
        // left to default handling.
        return if (item.itemId == R.id.action_logout) {
            presenter.onLogoutClicked()
            true
        } else {
            false
        }
    }

    fun openAccountDetails() {
        startActivity(Intent(this, AccountDetailsActivity::class.java))
    }

    private fun applyWindowInsets(
        view: View,
        windowInsets: WindowInsetsCompat,
    ): WindowInsetsCompat {
        // System bars and the display cutout are combined. Example: a 24px status bar and a 48px
        // navigation bar make the top spacer 24 tall and the root's bottom margin 48, and the left
        // and right margins follow the same rule.
        val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())

        // Top inset sets the height of the top spacer
        binding.topInsetSpacer.layoutParams.height = insets.top

        // Add side and bottom margins to entire view
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.leftMargin = insets.left
        layoutParams.rightMargin = insets.right
        layoutParams.bottomMargin = insets.bottom
        view.layoutParams = layoutParams

        // Returning CONSUMED stops these insets from being dispatched to child views, so nothing
        // inside applies them a second time.
        return WindowInsetsCompat.CONSUMED
    }

    private fun showError(error: String) {
        Alerts.show(this, error, Alerts.Type.ERROR)
    }

    /**
     * Either outcome hides the overlay, but only a false result also shows the generic error
     * alert. userId and details are not used.
     */
    private fun handleConsentResult(
        result: Boolean,
        @Suppress("UNUSED_PARAMETER")
        userId: String,
        @Suppress("UNUSED_PARAMETER")
        details: TrackingConsentDetails,
    ) {
        if (!result) showError(getString(R.string.error_generic))
        setTranscendUiShown(false)
    }

    @Composable
    private fun buildSocialSection() {
        AppTheme {
            // Wrapped in AppTheme, while the consent area uses OverlayTheme. Both areas provide
            // LocalHostActivity for the composables inside them.
            buildConnectedNetworksSection()
        }
    }

    @Composable
    private fun buildConnectedNetworksSection() {
        CompositionLocalProvider(
            LocalHostActivity provides HostActivity(this@SettingsActivityLegacy),
        ) {
            buildNetworkList()
        }
    }

    @Composable
    private fun buildNetworkList() {
        // Both values are remembered, so they survive recomposition but reset if the list leaves
        // composition and comes back.
        var isLoadingConnectedNetworks by remember { mutableStateOf(false) }
        var connectedNetworks by remember { mutableStateOf(emptySet<SocialNetwork>()) }

        val coroutineScope = rememberCoroutineScope()

        // The key is constant, so the load runs once when the list enters composition and not
        // again on later recompositions.
        LaunchedEffect(true) {
            isLoadingConnectedNetworks = true
            // The loaded set replaces the empty default. A failed lookup leaves the set empty and
            // still clears the loading flag, so the icons stop showing loading either way.
            coroutineScope.launch(Dispatchers.IO) {
                val updatedConnectedNetworks = socialProfileUseCases.managedAccounts
                    .getAccounts()
                    .getOrNull()
                    ?.mapNotNull { it.socialNetwork }
                    ?.toSet()
                    ?: emptySet()

                connectedNetworks = updatedConnectedNetworks
                isLoadingConnectedNetworks = false
            }
        }

        // start actual content for composable
        Column(modifier = Modifier.fillMaxSize()) {
            SocialNetworkIcons(
                connectedNetworks = connectedNetworks,
                modifier = Modifier
                    .clickable(onClick = { refreshConnections() })
                    .padding(
                        horizontal = Dimensions.horizontalMargin,
                        vertical = Dimensions.verticalMargin,
                    ),
                isLoading = isLoadingConnectedNetworks,
            )
        }
    }

    @Composable
    private fun buildSettingsContent() {
        return OverlayTheme {
            this.buildAccountSection()
        }
    }

    @Composable
    private fun buildAccountSection() {
        return CompositionLocalProvider(
            LocalHostActivity provides HostActivity(this@SettingsActivityLegacy),
        ) {
            buildTranscendSection()
        }
    }

    @Composable
    private fun buildTranscendSection() {
        // The overlay is composed only while the flag is true. Dismissing it clears the flag, and
        // completion goes through handleConsentResult, which also clears it.
        if (this.isTranscendUiShown) {
            return ConsentPreferences(
                tracker,
                Modifier.background(Color.Black.copy(alpha = 0.25f)),
                PreferenceUiType.COMPLETE_OPTIONS,
                onDismiss = { this.setTranscendUiShown(false) },
                onComplete = { result, userId: String, details ->
                    handleConsentResult(result, userId, details)
                },
            )
        }
    }

    companion object {
        /**
         * Tap counts at which the version-row toasts appear; the second one also resets the
         * counter.
         */
        private const val TAPS_JOKE_1 = 7
        private const val TAPS_JOKE_2 = 14

        /**
         * Bundle key for the overlay flag. onSaveInstanceState and onRestoreInstanceState must use
         * the same key.
         */
        private const val SHOW_TRANSCEND_UI = "show_transcend_ui"

        /**
         * Starts the screen with no extras. All of its state is set up in onCreate.
         */
        fun openActivity(context: Context) {
            val intent = Intent(context, SettingsActivityLegacy::class.java)
            context.startActivity(intent)
        }
    }
}

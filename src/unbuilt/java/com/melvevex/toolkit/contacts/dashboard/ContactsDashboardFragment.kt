/*
 * Hosts the contacts area of the dashboard as a fragment whose whole UI is a Compose navigation
 * graph. Dependencies are injected in onAttach into nullable fields. They are then passed through
 * getters that throw when a field is unset, into ContactsNavHost during composition. That
 * composition also creates the nav controller and consumes the launch bundle. Bundles that arrive
 * at creation or later through onNewArguments are routed by handleArguments to a contacts
 * destination. Back presses go through the host activity's handler, which is registered in
 * onViewCreated and cleared on exit or in onDestroyView, while drawer callbacks keep a side-nav
 * flag that recomposes the nav host.
 */
package com.melvevex.toolkit.contacts.dashboard

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.b
import androidx.compose.foundation.layout.f
import androidx.compose.foundation.layout.l
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.BundleCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.work.WorkManager
import bulk.BulkActivityMonitor
import com.melvevex.toolkit.R
import com.melvevex.toolkit.dashboard.LegacyDashboardActivity
import config.RemoteParameters
import contactsui.ContactsDestination
import contactsui.ContactsNavHost
import contactsui.LocalActivityHolder
import contactsui.extractContactId
import dependency.DashboardDependency
import events.ContactListEvents
import host.NewArgumentsListener
import injection.ComponentOwner
import java.util.Objects
import javax.inject.Inject
import kotlinx.coroutines.launch
import localization.LocalResourcesProvider
import monitoring.Analytics
import monitoring.CrashReporting
import navigation.BackPressHandlerHost
import navigator.ContextNavigator
import sorting.ContactListSortOrder
import ui.ToolkitTheme
import ui.isLargeScreen
import usecase.ContactEngagementUseCase
import usecase.ContactEventsUseCase
import usecase.ContactListEventsUseCase
import usecase.CopyContactsUseCase
import usecase.CreateContactListUseCase
import usecase.CreateContactUseCase
import usecase.DashboardUseCase
import usecase.DeleteContactListUseCase
import usecase.DeleteContactUseCase
import usecase.EmailEngagementSummaryUseCase
import usecase.FilterContactsUseCase
import usecase.FilterDeviceContactsUseCase
import usecase.FilterVCardContactsUseCase
import usecase.GetContactByEmailUseCase
import usecase.GetContactDetailsFromVCardUriUseCase
import usecase.GetContactListUseCase
import usecase.GetContactListsUseCase
import usecase.GetContactUseCase
import usecase.GetContactsUseCase
import usecase.GetCustomFieldsUseCase
import usecase.GetDeviceContactsForImportUseCase
import usecase.GetInUseContactListsUseCase
import usecase.HasAdvancedEmailPermissionsUseCase
import usecase.PermissionsToSendUseCase
import usecase.SmsEngagementHistoryUseCase
import usecase.SmsEngagementSummaryUseCase
import usecase.UpdateContactListUseCase
import usecase.UpdateContactUseCase
import usecase.UploadContactsUseCase
import util.ActivityHolder
import util.Logger
import util.ResourcesProvider
import vcard.isVCardContactList

/**
 * Acts as the owner of its own injection component, as a receiver of fresh argument bundles from
 * its host, and as a drawer listener. Only onDrawerStateChanged does any work among the drawer
 * callbacks.
 */
class ContactsDashboardFragment : Fragment(), ComponentOwner, NewArgumentsListener, DrawerLayout.DrawerListener {

    /**
     * Every injected field below is nullable and starts as null, and onAttach fills them. Code
     * reads them only through the matching get methods at the end of the class, which throw
     * UninitializedPropertyAccessException while a field is still null.
     */
    @Inject
    @JvmField
    var getContactByEmailUseCase: GetContactByEmailUseCase? = null

    @Inject
    @JvmField
    var updateContactListUseCase: UpdateContactListUseCase? = null

    @Inject
    @JvmField
    var getContactsUseCase: GetContactsUseCase? = null

    @Inject
    @JvmField
    var getCustomFieldsUseCase: GetCustomFieldsUseCase? = null

    @Inject
    @JvmField
    var filterContactsUseCase: FilterContactsUseCase? = null

    @Inject
    @JvmField
    var contactListEventsUseCase: ContactListEventsUseCase? = null

    @Inject
    @JvmField
    var contactEventsUseCase: ContactEventsUseCase? = null

    @Inject
    @JvmField
    var emailEngagementSummaryUseCase: EmailEngagementSummaryUseCase? = null

    @Inject
    @JvmField
    var contactEngagementUseCase: ContactEngagementUseCase? = null

    @Inject
    @JvmField
    var smsEngagementSummaryUseCase: SmsEngagementSummaryUseCase? = null

    @Inject
    @JvmField
    var smsEngagementHistoryUseCase: SmsEngagementHistoryUseCase? = null

    @Inject
    @JvmField
    var hasAdvancedEmailPermissionsUseCase: HasAdvancedEmailPermissionsUseCase? = null

    @Inject
    @JvmField
    var permissionsToSendUseCase: PermissionsToSendUseCase? = null

    @Inject
    @JvmField
    var deleteContactListUseCase: DeleteContactListUseCase? = null

    @Inject
    @JvmField
    var filterDeviceContactsUseCase: FilterDeviceContactsUseCase? = null

    @Inject
    @JvmField
    var filterVCardContactsUseCase: FilterVCardContactsUseCase? = null

    @Inject
    @JvmField
    var analytics: Analytics? = null

    @Inject
    @JvmField
    var getDeviceContactsForImportUseCase: GetDeviceContactsForImportUseCase? = null

    @Inject
    @JvmField
    var crashReporting: CrashReporting? = null

    @Inject
    @JvmField
    var uploadContactsUseCase: UploadContactsUseCase? = null

    @Inject
    @JvmField
    var getContactListUseCase: GetContactListUseCase? = null

    @Inject
    @JvmField
    var remoteParameters: RemoteParameters? = null

    @Inject
    @JvmField
    var getContactListsUseCase: GetContactListsUseCase? = null

    @Inject
    @JvmField
    var createContactUseCase: CreateContactUseCase? = null

    @Inject
    @JvmField
    var createContactListUseCase: CreateContactListUseCase? = null

    @Inject
    @JvmField
    var dashboardUseCase: DashboardUseCase? = null

    @Inject
    @JvmField
    var getContactUseCase: GetContactUseCase? = null

    @Inject
    @JvmField
    var updateContactUseCase: UpdateContactUseCase? = null

    @Inject
    @JvmField
    var deleteContactUseCase: DeleteContactUseCase? = null

    @Inject
    @JvmField
    var getInUseContactListsUseCase: GetInUseContactListsUseCase? = null

    @Inject
    @JvmField
    var copyContactsUseCase: CopyContactsUseCase? = null

    @Inject
    @JvmField
    var getContactDetailsFromVCardUriUseCase: GetContactDetailsFromVCardUriUseCase? = null

    @Inject
    @JvmField
    var bulkActivityMonitor: BulkActivityMonitor? = null

    @Inject
    @JvmField
    var contactListEvents: ContactListEvents? = null

    @Inject
    @JvmField
    var dashboardDependency: DashboardDependency? = null

    @Inject
    @JvmField
    var workManager: WorkManager? = null
    /**
     * Set on each composition from rememberNavController, so it stays null until the first
     * composition of onCreateView runs. onNewArguments checks it for that reason, and
     * requireNavController throws while it is null.
     */
    private var navController: NavHostController? = null
    /**
     * Compose state, so the read of isSideNavOpen inside setContent makes the nav host recompose
     * whenever the drawer callbacks change this flag.
     */
    private val sideNavOpenState: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Leaves the contacts screen. It first removes the back handler from the dashboard activity,
     * so later back presses no longer reach this fragment's handler. The fragment manager call is
     * guarded by isAdded, because parentFragmentManager throws IllegalStateException once the
     * fragment is no longer attached.
     */
    private fun exitContactsDashboard() {
        val dashboardHost: BackPressHandlerHost? = activity as? LegacyDashboardActivity
        if (dashboardHost != null) {
            dashboardHost.setBackPressHandler(null)
        }
        if (this.isAdded) {
            parentFragmentManager.c1()
        }
    }
    /**
     * Passed to ContactsNavHost as a callback. requireActivity throws if the fragment is detached,
     * and nothing happens when the activity is not a LegacyDashboardActivity.
     */
    private fun toggleSideNav() {
        val dashboardActivity: LegacyDashboardActivity? = requireActivity() as? LegacyDashboardActivity
        if (dashboardActivity != null) {
            dashboardActivity.toggleSideNav()
        }
    }
    /**
     * Copies the activity's real drawer state into the Compose flag. onDrawerStateChanged calls it
     * once the drawer has settled, instead of guessing the final state from the transition.
     */
    private fun refreshSideNavState() {
        val dashboardActivity: LegacyDashboardActivity? = requireActivity() as? LegacyDashboardActivity
        if (dashboardActivity != null) {
            this.setSideNavOpen(dashboardActivity.isSideNavOpen())
        }
    }
    /**
     * Returns null both when there is no activity and when the activity is not an
     * AppCompatActivity. In the second case it logs a warning, so callers in onViewCreated use
     * safe calls and skip the action bar setup.
     */
    private fun getSupportActionBarCompat(): ActionBar? {
        if (this.activity == null) {
            return null
        }
        if (this.activity is AppCompatActivity) {
            return (this.activity as AppCompatActivity).getSupportActionBar()
        }
        Logger.warn("Can't get support ActionBar because activity doesn't descend from ActionBarActivity")
        return null
    }
    private fun isSideNavOpen(): Boolean {
        return sideNavOpenState.value
    }
    private fun setSideNavOpen(value: Boolean) {
        sideNavOpenState.value = value
    }
    /**
     * Injection runs before onCreateView, so every getter used in the composition already has its
     * field set. It also runs before any DrawerListener or NewArgumentsListener callback that
     * needs the activity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        component().inject(this)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val composeView = ComposeView(this.requireContext())
        // The strategy controls when the composition is disposed relative to the fragment's view
        // lifecycle.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.c_2)
        composeView.setContent {
            // The remembered controller survives recomposition, so reassigning the field on each
            // pass keeps the same instance while this composition lives.
            navController = rememberNavController(ContextNavigator(LocalContext.current))
            ToolkitTheme {
                CompositionLocalProvider(
                    LocalActivityHolder provides ActivityHolder(requireActivity()),
                    LocalResourcesProvider provides ResourcesProvider(LocalResources.current)
                ) {
                    // Receives every injected dependency plus the start route ContactsHome, the
                    // remote string under "anti_spam_url", the exit and drawer-toggle callbacks,
                    // inset padding and the current side-nav flag. Any getter here throws if
                    // injection left its field null.
                    ContactsNavHost(
                        requireNavController(),
                        ContactsDestination.ContactsHome.route,
                        getRemoteParameters(),
                        getCrashReporting(),
                        getWorkManager(),
                        getAnalytics(),
                        getGetContactListUseCase(),
                        getGetContactListsUseCase(),
                        getCreateContactListUseCase(),
                        getContactListEvents(),
                        getGetContactUseCase(),
                        getGetContactByEmailUseCase(),
                        getGetCustomFieldsUseCase(),
                        getUpdateContactListUseCase(),
                        getGetContactsUseCase(),
                        getFilterContactsUseCase(),
                        getDeleteContactListUseCase(),
                        getContactListEventsUseCase(),
                        getContactEventsUseCase(),
                        getFilterDeviceContactsUseCase(),
                        getFilterVCardContactsUseCase(),
                        getGetDeviceContactsForImportUseCase(),
                        getUploadContactsUseCase(),
                        getEmailEngagementSummaryUseCase(),
                        getContactEngagementUseCase(),
                        getSmsEngagementSummaryUseCase(),
                        getSmsEngagementHistoryUseCase(),
                        getCreateContactUseCase(),
                        getUpdateContactUseCase(),
                        getDeleteContactUseCase(),
                        getCopyContactsUseCase(),
                        getHasAdvancedEmailPermissionsUseCase(),
                        getPermissionsToSendUseCase(),
                        getGetInUseContactListsUseCase(),
                        getGetContactDetailsFromVCardUriUseCase(),
                        getBulkActivityMonitor(),
                        getRemoteParameters().getString("anti_spam_url"),
                        this::exitContactsDashboard,
                        this::toggleSideNav,
                        Modifier.padding(WindowInsets.b.l(WindowInsets.f).asPaddingValues()),
                        isSideNavOpen()
                    )
                    // Arguments are consumed once so recomposition does not navigate again
                    handleArguments(arguments)
                    // Clearing the fragment's own bundle means later recompositions pass null, and
                    // handleArguments returns at once for null.
                    arguments = null
                }
            }
        }
        // The ComposeView is the whole view hierarchy, and no layout is inflated.
        return composeView
    }
    /**
     * Pairs with the registration in onViewCreated. Once the view is gone, the host stops
     * forwarding back presses to a handler that would use this fragment's navigation.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val backPressHandlerHost: BackPressHandlerHost? = this.activity as? BackPressHandlerHost
        if (backPressHandlerHost != null) {
            backPressHandlerHost.setBackPressHandler(null)
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both action bar calls use safe calls, because getSupportActionBarCompat returns null
        // outside an AppCompatActivity. The second call passes the contacts dashboard title
        // resource.
        this.getSupportActionBarCompat()?.u(true)
        this.getSupportActionBarCompat()?.A(R.string.dashboard_contacts_title)
        val backPressHandlerHost: BackPressHandlerHost? = this.activity as? BackPressHandlerHost
        if (backPressHandlerHost != null) {
            // Registered only when the activity implements BackPressHandlerHost. Otherwise the
            // fragment does not intercept back presses at all.
            backPressHandlerHost.setBackPressHandler(object : BackPressHandlerHost.BackPressHandler {
                override fun onBackPressed() {
                    // The nav controller gets the back press first; the dashboard is left only when it did not handle it
                    if (!requireNavController().O()) {
                        // The handler is removed before the press is passed on, so the host does
                        // not route the same press, or later ones, back into this handler.
                        val host: BackPressHandlerHost? = activity as? BackPressHandlerHost
                        if (host != null) {
                            host.setBackPressHandler(null)
                        }
                        val dashboardActivity: LegacyDashboardActivity? = activity as? LegacyDashboardActivity
                        // When the dashboard activity asks to delegate, the press goes to the
                        // activity's OnBackPressedDispatcher. Otherwise, including when the
                        // activity is not a LegacyDashboardActivity, the fragment exits itself.
                        if (dashboardActivity != null && dashboardActivity.shouldDelegateBackPress()) {
                            activity?.onBackPressedDispatcher?.l()
                        } else {
                            exitContactsDashboard()
                        }
                    }
                }
            })
        }
    }
    /**
     * Routes a bundle to a single destination, trying keys in a fixed order: "vcard_uri", then a
     * contact id from extractContactId, then the "contact_add_key" flag, then
     * "contact_details_id_key", then "contact_list_ids_key". The first matching key decides the
     * branch, so a bundle holding both a vCard URI and list ids only opens the vCard.
     */
    private fun handleArguments(arguments: Bundle?) {
        Objects.toString(arguments)
        if (arguments == null) {
            return
        }
        // If the key exists but holds no Uri, no navigation happens and the later keys are not
        // checked.
        if (arguments.containsKey("vcard_uri")) {
            val vCardUri: Uri? = arguments.getParcelable<Uri>("vcard_uri")
            if (vCardUri != null) {
                // The key is removed before the coroutine starts, so handling the same bundle
                // again does not navigate twice.
                arguments.remove("vcard_uri")
                // The vCard check runs in lifecycleScope, so navigation happens after the check
                // finishes rather than inside the composition that called this method. The
                // coroutine is cancelled if the lifecycle is destroyed first.
                lifecycleScope.launch {
                    if (isVCardContactList(vCardUri, requireContext())) {
                        requireNavController().navigate(ContactsDestination.VCardContacts.createRoute(uri = vCardUri)) {
                            popUpTo(ContactsDestination.VCardContacts.route) { c(true) }
                        }
                    } else {
                        requireNavController().navigate(ContactsDestination.VCardImport.createRoute(uri = vCardUri)) {
                            popUpTo(ContactsDestination.VCardImport.route) { c(true) }
                        }
                    }
                }
            }
        } else {
            // A contact id found by extractContactId opens ContactDetails on top of the current
            // stack, with no popUpTo.
            if (extractContactId(arguments) != null) {
                val contactId: String? = extractContactId(arguments)
                if (contactId != null) {
                    val navController: NavHostController = this.requireNavController()
                    navController.navigate(ContactsDestination.ContactDetails.createRoute(contactId))
                }
            } else {
                // The add-contact flag reopens ContactsHome with showAddContact set, and the
                // popUpTo block passes true to c.
                if (arguments.getBoolean("contact_add_key", false)) {
                    this.requireNavController().navigate(ContactsDestination.ContactsHome.createRoute(showAddContact = true)) {
                        popUpTo(ContactsDestination.ContactsHome.route) { c(true) }
                    }
                } else {
                    // Unlike the extractContactId branch above, this id opens ContactDetails with
                    // a popUpTo to ContactsHome.
                    if (arguments.containsKey("contact_details_id_key")) {
                        val id: String? = arguments.getString("contact_details_id_key")
                        if (id != null) {
                            this.requireNavController().navigate(ContactsDestination.ContactDetails.createRoute(id)) {
                                popUpTo(ContactsDestination.ContactsHome.route) { c(true) }
                            }
                        }
                    } else {
                        // A missing array ends routing silently. The sort order is optional and is
                        // passed on by its enum name, or as null.
                        val ids: Array<String>? = arguments.getStringArray("contact_list_ids_key")
                        if (ids != null) {
                            val sortOrder: ContactListSortOrder? = BundleCompat.getSerializable(arguments, "contact_list_sort_order_key", ContactListSortOrder::class.java)
                            arguments.remove("contact_list_ids_key")
                            // With ids ["a"] on a large screen, ContactsHome opens with listId
                            // "a". On other screens, ContactListDetails opens for "a" with an
                            // empty second argument and c(false) in popUpTo. With ids ["a","b"] or
                            // an empty array, plain ContactsHome opens.
                            if (ids.size == 1 && isLargeScreen(resources.configuration)) {
                                this.requireNavController().navigate(ContactsDestination.ContactsHome.createRoute(listId = ids.first(), sortOrder = sortOrder?.name)) {
                                    popUpTo(ContactsDestination.ContactsHome.route) { c(true) }
                                }
                            } else {
                                if (ids.size == 1) {
                                    this.requireNavController().navigate(ContactsDestination.ContactListDetails.createRoute(ids.first(), "", sortOrder?.name)) {
                                        popUpTo(ContactsDestination.ContactsHome.route) { c(false) }
                                    }
                                } else {
                                    this.requireNavController().navigate(ContactsDestination.ContactsHome.createRoute()) {
                                        popUpTo(ContactsDestination.ContactsHome.route) { c(true) }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Bundles that arrive before the first composition has created the nav controller are dropped
     * here, because handleArguments would throw in requireNavController.
     */
    override fun onNewArguments(bundle: Bundle) {
        if (navController != null) {
            handleArguments(bundle)
        }
    }
    /**
     * Ignored while the fragment is not visible. Zero is DrawerLayout's idle state, so any
     * dragging or settling marks the nav as open right away, and once idle the activity's real
     * state is read back.
     */
    override fun onDrawerStateChanged(newState: Int) {
        if (!this.isVisible) {
            return
        }
        if (newState != 0) {
            this.setSideNavOpen(true)
        } else {
            this.refreshSideNavState()
        }
    }
    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
    }
    override fun onDrawerClosed(drawerView: View) {
    }
    override fun onDrawerOpened(drawerView: View) {
    }
    /**
     * Throws the same exception type as a Kotlin lateinit read, for use before the first
     * composition assigns the controller.
     */
    private fun requireNavController(): NavHostController {
        return navController ?: throw UninitializedPropertyAccessException("lateinit property navController has not been initialized")
    }
    /**
     * Each getter below has the same shape: it returns the injected field, or throws
     * UninitializedPropertyAccessException naming that field when injection has not set it. They
     * are public, and the composition in onCreateView uses each one.
     */
    fun getAnalytics(): Analytics {
        return analytics ?: throw UninitializedPropertyAccessException("lateinit property analytics has not been initialized")
    }
    fun getBulkActivityMonitor(): BulkActivityMonitor {
        return bulkActivityMonitor ?: throw UninitializedPropertyAccessException("lateinit property bulkActivityMonitor has not been initialized")
    }
    fun getContactEngagementUseCase(): ContactEngagementUseCase {
        return contactEngagementUseCase ?: throw UninitializedPropertyAccessException("lateinit property contactEngagementUseCase has not been initialized")
    }
    fun getContactEventsUseCase(): ContactEventsUseCase {
        return contactEventsUseCase ?: throw UninitializedPropertyAccessException("lateinit property contactEventsUseCase has not been initialized")
    }
    fun getContactListEvents(): ContactListEvents {
        return contactListEvents ?: throw UninitializedPropertyAccessException("lateinit property contactListEvents has not been initialized")
    }
    fun getContactListEventsUseCase(): ContactListEventsUseCase {
        return contactListEventsUseCase ?: throw UninitializedPropertyAccessException("lateinit property contactListEventsUseCase has not been initialized")
    }
    fun getCopyContactsUseCase(): CopyContactsUseCase {
        return copyContactsUseCase ?: throw UninitializedPropertyAccessException("lateinit property copyContactsUseCase has not been initialized")
    }
    fun getCrashReporting(): CrashReporting {
        return crashReporting ?: throw UninitializedPropertyAccessException("lateinit property crashReporting has not been initialized")
    }
    fun getCreateContactListUseCase(): CreateContactListUseCase {
        return createContactListUseCase ?: throw UninitializedPropertyAccessException("lateinit property createContactListUseCase has not been initialized")
    }
    fun getCreateContactUseCase(): CreateContactUseCase {
        return createContactUseCase ?: throw UninitializedPropertyAccessException("lateinit property createContactUseCase has not been initialized")
    }
    fun getDeleteContactListUseCase(): DeleteContactListUseCase {
        return deleteContactListUseCase ?: throw UninitializedPropertyAccessException("lateinit property deleteContactListUseCase has not been initialized")
    }
    fun getDeleteContactUseCase(): DeleteContactUseCase {
        return deleteContactUseCase ?: throw UninitializedPropertyAccessException("lateinit property deleteContactUseCase has not been initialized")
    }
    fun getEmailEngagementSummaryUseCase(): EmailEngagementSummaryUseCase {
        return emailEngagementSummaryUseCase ?: throw UninitializedPropertyAccessException("lateinit property emailEngagementSummaryUseCase has not been initialized")
    }
    fun getFilterContactsUseCase(): FilterContactsUseCase {
        return filterContactsUseCase ?: throw UninitializedPropertyAccessException("lateinit property filterContactsUseCase has not been initialized")
    }
    fun getFilterDeviceContactsUseCase(): FilterDeviceContactsUseCase {
        return filterDeviceContactsUseCase ?: throw UninitializedPropertyAccessException("lateinit property filterDeviceContactsUseCase has not been initialized")
    }
    fun getFilterVCardContactsUseCase(): FilterVCardContactsUseCase {
        return filterVCardContactsUseCase ?: throw UninitializedPropertyAccessException("lateinit property filterVCardContactsUseCase has not been initialized")
    }
    fun getGetContactByEmailUseCase(): GetContactByEmailUseCase {
        return getContactByEmailUseCase ?: throw UninitializedPropertyAccessException("lateinit property getContactByEmailUseCase has not been initialized")
    }
    fun getGetContactDetailsFromVCardUriUseCase(): GetContactDetailsFromVCardUriUseCase {
        return getContactDetailsFromVCardUriUseCase ?: throw UninitializedPropertyAccessException("lateinit property getContactDetailsFromVCardUriUseCase has not been initialized")
    }
    fun getGetContactListUseCase(): GetContactListUseCase {
        return getContactListUseCase ?: throw UninitializedPropertyAccessException("lateinit property getContactListUseCase has not been initialized")
    }
    fun getGetContactListsUseCase(): GetContactListsUseCase {
        return getContactListsUseCase ?: throw UninitializedPropertyAccessException("lateinit property getContactListsUseCase has not been initialized")
    }
    fun getGetContactUseCase(): GetContactUseCase {
        return getContactUseCase ?: throw UninitializedPropertyAccessException("lateinit property getContactUseCase has not been initialized")
    }
    fun getGetContactsUseCase(): GetContactsUseCase {
        return getContactsUseCase ?: throw UninitializedPropertyAccessException("lateinit property getContactsUseCase has not been initialized")
    }
    fun getGetCustomFieldsUseCase(): GetCustomFieldsUseCase {
        return getCustomFieldsUseCase ?: throw UninitializedPropertyAccessException("lateinit property getCustomFieldsUseCase has not been initialized")
    }
    fun getGetDeviceContactsForImportUseCase(): GetDeviceContactsForImportUseCase {
        return getDeviceContactsForImportUseCase ?: throw UninitializedPropertyAccessException("lateinit property getDeviceContactsForImportUseCase has not been initialized")
    }
    fun getGetInUseContactListsUseCase(): GetInUseContactListsUseCase {
        return getInUseContactListsUseCase ?: throw UninitializedPropertyAccessException("lateinit property getInUseContactListsUseCase has not been initialized")
    }
    fun getHasAdvancedEmailPermissionsUseCase(): HasAdvancedEmailPermissionsUseCase {
        return hasAdvancedEmailPermissionsUseCase ?: throw UninitializedPropertyAccessException("lateinit property hasAdvancedEmailPermissionsUseCase has not been initialized")
    }
    fun getPermissionsToSendUseCase(): PermissionsToSendUseCase {
        return permissionsToSendUseCase ?: throw UninitializedPropertyAccessException("lateinit property permissionsToSendUseCase has not been initialized")
    }
    /**
     * Used twice in onCreateView: once as a dependency passed to the nav host, and once to read
     * the "anti_spam_url" string.
     */
    fun getRemoteParameters(): RemoteParameters {
        return remoteParameters ?: throw UninitializedPropertyAccessException("lateinit property remoteParameters has not been initialized")
    }
    fun getSmsEngagementHistoryUseCase(): SmsEngagementHistoryUseCase {
        return smsEngagementHistoryUseCase ?: throw UninitializedPropertyAccessException("lateinit property smsEngagementHistoryUseCase has not been initialized")
    }
    fun getSmsEngagementSummaryUseCase(): SmsEngagementSummaryUseCase {
        return smsEngagementSummaryUseCase ?: throw UninitializedPropertyAccessException("lateinit property smsEngagementSummaryUseCase has not been initialized")
    }
    fun getUpdateContactListUseCase(): UpdateContactListUseCase {
        return updateContactListUseCase ?: throw UninitializedPropertyAccessException("lateinit property updateContactListUseCase has not been initialized")
    }
    fun getUpdateContactUseCase(): UpdateContactUseCase {
        return updateContactUseCase ?: throw UninitializedPropertyAccessException("lateinit property updateContactUseCase has not been initialized")
    }
    fun getUploadContactsUseCase(): UploadContactsUseCase {
        return uploadContactsUseCase ?: throw UninitializedPropertyAccessException("lateinit property uploadContactsUseCase has not been initialized")
    }
    /**
     * Like the others, this getter works only after onAttach has injected the fragment.
     */
    fun getWorkManager(): WorkManager {
        return workManager ?: throw UninitializedPropertyAccessException("lateinit property workManager has not been initialized")
    }

    companion object {
        /**
         * The bundle becomes the fragment's arguments, and null is allowed because handleArguments
         * returns at once for null. The first composition consumes it and then clears the
         * arguments.
         */
        fun newInstance(bundle: Bundle?): ContactsDashboardFragment {
            val fragment = ContactsDashboardFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}

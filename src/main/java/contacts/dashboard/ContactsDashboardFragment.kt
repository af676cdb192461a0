/*
 * Hosts the contacts dashboard as a Compose screen inside a fragment, injecting its dependencies
 * in onAttach and passing all of them, plus exit and drawer callbacks, into
 * ContactsNavigationContainer from onCreateView. The NavHostController exists only once that
 * composition has run. Launch arguments and later deep links both go through handleArguments,
 * which turns bundle keys into navigation calls on that controller. Drawer events from the host
 * activity are mirrored into a Compose state flag that the container reads. A back listener
 * installed in onViewCreated pops inner navigation first and leaves the dashboard only when
 * nothing is left.
 */
package contacts.dashboard

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.union
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.work.WorkManager
import analytics.CompositeAnalytics
import analytics.CompositeLogger
import com.melvevex.toolkit.R
import com.melvevex.toolkit.dashboard.LegacyDashboardActivity
import app.design.AppTheme
import app.design.isTablet
import app.prefs.AppPreferences
import bulk.activity.BulkActivityPoller
import app.config.CompositeConfigSource
import navigation.chrome.ChromeCustomTabNavigator
import kotlinx.coroutines.launch
import app.campaigns.picker.LocalRelativeDateFormatter
import app.util2.RelativeDateFormatter
import app.contacts.dashboard.ContactsNavigationContainer
import app.contacts.dashboard.LocalActivityProvider
import app.contacts.dashboard.NavRoute
import app.contacts2.ContactSortField
import app.di.BaseActivity
import uiresources.LocalResourceProvider
import app.contacts3.ContactQueryWithLimit
import app.contacts3.ContactEventsUseCase
import app.contacts3.ContactListEventsUseCase
import app.contacts3.ContactQuery
import app.di2.ContactUseCases
import app.contacts3.ContactSearchService
import app.contacts3.ContactSearchSource
import app.contacts3.CreateContactListUseCase
import app.contacts3.DeleteContactListUseCase
import app.contacts3.DeleteContactUseCase
import app.contacts3.CampaignDateQuery
import app.contacts3.ContactLookup
import app.contacts3.ContactLoader
import app.contacts3.UriQuery
import app.contacts3.VCardImportUseCase
import app.contacts3.GetContactListUseCase
import app.contacts3.GetContactListsUseCase
import app.contacts3.GetContactUseCase
import app.contacts3.GetContactsUseCase
import app.contacts3.ContactListProvider
import app.contacts3.GetInUseContactListsUseCase
import app.contacts3.BooleanSupplier
import app.contacts3.PermissionsToSendUseCase
import app.contacts3.ProviderSupplierAlt
import app.contacts3.ContactLookupProvider
import app.contacts3.DateRangeProvider
import app.contacts3.UpdateContactListUseCase
import app.contacts3.UpdateContactUseCase
import app.contacts3.ReportListProvider
import app.changeevent.ChangeEvent
import common.DeepLinkReceiver
import io.reactivex.rxjava3.core.Observable
import app.util2.ActivityProvider
import app.util2.AppLog
import providers.ResourceProvider
import provider.ComponentProvider

class ContactsDashboardFragment : Fragment(), ComponentProvider, DeepLinkReceiver,
    DrawerLayout.DrawerListener {

	/**
	 * Compose state, so writing it recomposes the content that reads isSideNavOpen.
	 */
	private val sideNavOpenState = mutableStateOf(false)

	/**
	 * Assigned inside setContent on every composition; rememberNavController returns the same
	 * controller across recompositions, so the value stays stable while the view lives.
	 */
	private lateinit var navController: NavHostController
	private val isSideNavOpen: Boolean get() = sideNavOpenState.value
	private fun setSideNavOpen(open: Boolean) {
		sideNavOpenState.value = open
	}

	/**
	 * Clears the back listener before popping so later back presses are no longer routed here; the
	 * isAdded check guards parentFragmentManager, which throws when the fragment is detached.
	 */
	private fun exitContactsDashboard() {
		(activity as? LegacyDashboardActivity)?.setBackPressedListener(null)
		if (isAdded) {
			parentFragmentManager.popBackStack()
		}
	}

	/**
	 * Does nothing when the host is not a LegacyDashboardActivity; requireActivity throws if the
	 * fragment is detached.
	 */
	private fun toggleSideNav() {
		val activity = requireActivity()
		if (activity is LegacyDashboardActivity) {
			activity.toggleDrawer()
		}
	}

	/**
	 * Reads the drawer's actual open state from the host activity, if it is a
	 * LegacyDashboardActivity.
	 */
	private fun updateSideNavState() {
		val activity = requireActivity()
		if (activity is LegacyDashboardActivity) {
			setSideNavOpen(activity.isDrawerOpen)
		}
	}

	/**
	 * Returns null when detached, and also, after logging, when the host is not an
	 * AppCompatActivity.
	 */
	private fun supportActionBarOrNull() =
		if (activity == null) {
			null
		} else {
			// activity is a getter, so the type check cannot smart-cast it and the explicit cast
			// is needed.
			if (activity is AppCompatActivity) {
				(activity as AppCompatActivity).supportActionBar
			} else {
				AppLog.error("Can't get support ActionBar because activity doesn't descend from ActionBarActivity")
				null
			}

		}

	override fun onDrawerSlide(drawerView: View, slideOffset: Float) = Unit

	/**
	 * Any non-idle state (dragging or settling) sets the flag to open, even while closing; once
	 * idle the real drawer state is read back. Events are ignored while the fragment is not
	 * visible.
	 */
	override fun onDrawerStateChanged(newState: Int) {
		if (isVisible && newState != DrawerLayout.STATE_IDLE) {
			setSideNavOpen(true)
		} else if (isVisible) {
			updateSideNavState()
		}
	}

	/**
	 * All of these lateinit fields are filled by the inject call in onAttach; reading any of them
	 * earlier throws UninitializedPropertyAccessException.
	 */
	lateinit var getContactByEmailUseCase: ContactSearchSource
	lateinit var updateContactListUseCase: UpdateContactListUseCase
	lateinit var getContactsUseCase: GetContactsUseCase
	lateinit var getCustomFieldsUseCase: ProviderSupplierAlt
	lateinit var filterContactsUseCase: ContactSearchService
	lateinit var contactListEventsUseCase: ContactListEventsUseCase
	lateinit var contactEventsUseCase: ContactEventsUseCase
	lateinit var emailEngagementSummaryUseCase: CampaignDateQuery
	lateinit var contactEngagementUseCase: ContactQueryWithLimit
	lateinit var smsEngagementSummaryUseCase: DateRangeProvider
	lateinit var smsEngagementHistoryUseCase: ContactLookupProvider
	lateinit var hasAdvancedEmailPermissionsUseCase: BooleanSupplier
	lateinit var permissionsToSendUseCase: PermissionsToSendUseCase
	lateinit var deleteContactListUseCase: DeleteContactListUseCase
	lateinit var filterDeviceContactsUseCase: ContactLookup
	lateinit var filterVCardContactsUseCase: UriQuery
	lateinit var getDeviceContactsForImportUseCase: ContactListProvider
	lateinit var uploadContactsUseCase: ReportListProvider
	lateinit var remoteParameters: CompositeConfigSource
	lateinit var analytics: CompositeAnalytics
	lateinit var createContactUseCase: ContactLoader
	lateinit var crashReporting: CompositeLogger
	lateinit var contactsUseCase: ContactUseCases
	lateinit var getContactListUseCase: GetContactListUseCase
	lateinit var updateContactUseCase: UpdateContactUseCase
	lateinit var getContactListsUseCase: GetContactListsUseCase
	lateinit var deleteContactUseCase: DeleteContactUseCase
	lateinit var createContactListUseCase: CreateContactListUseCase
	lateinit var getInUseContactListsUseCase: GetInUseContactListsUseCase
	lateinit var getContactUseCase: GetContactUseCase
	lateinit var copyContactsUseCase: ContactQuery
	lateinit var getContactDetailsFromVCardUriUseCase: VCardImportUseCase
	lateinit var bulkActivityMonitor: BulkActivityPoller
	lateinit var contactListEvents: Observable<ChangeEvent>
	lateinit var appPreferences: AppPreferences
	lateinit var workManager: WorkManager

	override fun onAttach(context: Context) {
		super.onAttach(context)

		// Runs before onCreateView, which passes every injected field into the composition.
		getComponent().inject(this)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View {
		return ComposeView(requireContext()).apply {
			// Ties disposal of the composition to the fragment's view lifecycle, so it ends at
			// onDestroyView.
			setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
			setContent {
				// The custom-tab navigator is registered with the controller alongside the
				// defaults.
				navController = rememberNavController(ChromeCustomTabNavigator(LocalContext.current))

				AppTheme {
					// Supplies activity, resource and date-formatter helpers to composables below
					// as composition locals.
					CompositionLocalProvider(
						LocalActivityProvider provides ActivityProvider(requireActivity()),
						LocalResourceProvider provides ResourceProvider(LocalResources.current),
						LocalRelativeDateFormatter provides RelativeDateFormatter(LocalResources.current),
					) {
						// Starts on the dashboard route. The anti-spam URL is read from remote
						// config on each composition. The final argument is the negated drawer
						// flag, so the container recomposes whenever the drawer opens or closes.
						ContactsNavigationContainer(
							navController,
							NavRoute.DashboardRoute.route,
							remoteParameters,
							crashReporting,
							workManager,
							analytics,
							getContactListUseCase,
							getContactListsUseCase,
							createContactListUseCase,
							contactListEvents,
							getContactUseCase,
							getContactByEmailUseCase,
							getCustomFieldsUseCase,
							updateContactListUseCase,
							getContactsUseCase,
							filterContactsUseCase,
							deleteContactListUseCase,
							contactListEventsUseCase,
							contactEventsUseCase,
							filterDeviceContactsUseCase,
							filterVCardContactsUseCase,
							getDeviceContactsForImportUseCase,
							uploadContactsUseCase,
							emailEngagementSummaryUseCase,
							contactEngagementUseCase,
							smsEngagementSummaryUseCase,
							smsEngagementHistoryUseCase,
							createContactUseCase,
							updateContactUseCase,
							deleteContactUseCase,
							copyContactsUseCase,
							hasAdvancedEmailPermissionsUseCase,
							permissionsToSendUseCase,
							getInUseContactListsUseCase,
							getContactDetailsFromVCardUriUseCase,
							bulkActivityMonitor,
							remoteParameters.getString("anti_spam_url"),
							::exitContactsDashboard,
							::toggleSideNav,
							Modifier.padding(
								WindowInsets.statusBars.union(WindowInsets.navigationBars).asPaddingValues()
							),
							!isSideNavOpen,
						)

						// Arguments are consumed once so recompositions don't navigate again
						handleArguments(arguments)
						// Clearing the fragment's arguments also means a recreated fragment will
						// not replay them.
						arguments = null
					}
				}
			}
		}
	}

	/**
	 * Links that arrive before the first composition are dropped, not queued.
	 */
	override fun onDeepLink(bundle: Bundle) {
		if (::navController.isInitialized) {
			handleArguments(bundle)
		}
	}

	/**
	 * Only the first matching branch of the when runs. If that branch's key maps to null, nothing
	 * navigates; for example, contact_id_key set to null together with contact_add_key true does
	 * nothing, because the later branch is never tried.
	 */
	private fun handleArguments(arguments: Bundle?) {
		if (arguments == null) {
			return
		}

		when {
			// The key is removed from the bundle so handling the same bundle again will not repeat
			// this navigation.
			arguments.containsKey("vcard_uri") -> {
				@Suppress("DEPRECATION")
				val vcardUri = arguments.getParcelable<Uri>("vcard_uri")

				if (vcardUri != null) {
					arguments.remove("vcard_uri")

					// The vCard check runs in a coroutine on the fragment's lifecycle scope, so
					// navigation happens later and is cancelled if the fragment is destroyed
					// first.
					lifecycleScope.launch {
						// A valid vCard opens the edit screen; otherwise the URI goes to the
						// import screen. Each popUpTo removes an existing entry of the same route,
						// so repeated links do not stack copies.
						if (vcardUri.isValidVCard(requireContext())) {
							navController.navigate(
								NavRoute.EditContactRoute.buildUri(uri = vcardUri)
							) {
								popUpTo(NavRoute.EditContactRoute.route) { inclusive = true }
							}
						} else {
							navController.navigate(
								NavRoute.ImportDeviceContactsRoute.buildUri(uri = vcardUri)
							) {
								popUpTo(NavRoute.ImportDeviceContactsRoute.route) { inclusive = true }
							}
						}
					}

					return
				}
			}

			// Pushes details on top without popping anything; unlike the vCard and list branches,
			// the key is left in the bundle.
			arguments.containsKey("contact_id_key") -> {
				val contactId = arguments.getString("contact_id_key")
				if (contactId != null) {
					navController.navigate(NavRoute.ContactDetailsRoute.buildUri(contactId))
					return
				}
			}

			// Rebuilds the dashboard with the add button shown, replacing the current dashboard
			// entry.
			arguments.getBoolean("contact_add_key", false) -> {
				navController.navigate(
					NavRoute.DashboardRoute.buildUri(showFab = true)
				) {
					popUpTo(NavRoute.DashboardRoute.route) { inclusive = true }
				}
				return
			}

			// popUpTo with inclusive removes the dashboard entry itself, so details becomes the
			// bottom of the inner stack.
			arguments.containsKey("contact_details_id_key") -> {
				val contactId = arguments.getString("contact_details_id_key")

				if (contactId != null) {
					navController.navigate(NavRoute.ContactDetailsRoute.buildUri(contactId)) {
						popUpTo(NavRoute.DashboardRoute.route) { inclusive = true }
					}
					return
				}
			}

			else -> {
				// Reached only when none of the earlier conditions hold; contact_add_key set to
				// false does not stop it.
				val contactIds = arguments.getStringArray("contact_list_ids_key")
				if (contactIds != null) {
					@Suppress("DEPRECATION")
					val sortOrder = arguments.getSerializable("contact_list_sort_order_key") as? ContactSortField
					arguments.remove("contact_list_ids_key")

					// Worked cases: ["a"] on a tablet shows list "a" inside the dashboard; ["a"]
					// on a phone opens the list screen; ["a","b"] or an empty array opens the
					// plain dashboard.
					val useTwoPaneLayout = contactIds.size == 1 && resources.configuration.isTablet()

					when {
						useTwoPaneLayout -> {
							navController.navigate(
								NavRoute.DashboardRoute.buildUri(
									listId = contactIds.first(),
									sortOrder = sortOrder?.name
								)
							) {
								popUpTo(NavRoute.DashboardRoute.route) { inclusive = true }
							}
						}

						contactIds.size == 1 -> {
							navController.navigate(
								NavRoute.ContactListRoute.buildUri(
									id = contactIds.first(),
									name = "",
									sortOrder = sortOrder?.name
								)
							) {
								// Keeps the dashboard entry beneath the list so back returns to
								// it; the list name is passed as an empty string.
								popUpTo(NavRoute.DashboardRoute.route) { inclusive = false }
							}
						}

						else -> {
							navController.navigate(
								NavRoute.DashboardRoute.buildUri()
							) {
								popUpTo(NavRoute.DashboardRoute.route) { inclusive = true }
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Sets up the action bar and the back handling once the view exists.
	 */
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		//Drawer behavior
		supportActionBarOrNull()?.setDisplayHomeAsUpEnabled(true)
		supportActionBarOrNull()?.setTitle(R.string.dashboard_contacts_title)

		//Pop the inner navigation on back press, leave the dashboard once it is empty
		(activity as? BaseActivity)?.setBackPressedListener(object: BaseActivity.BackPressedListener {
			// popBackStack returns false when the inner stack cannot pop. The listener is then
			// cleared before the back press is forwarded to the activity's dispatcher, so the
			// forwarded press does not come back here. Off the contacts dashboard, this fragment
			// is popped instead.
			override fun onBackPressed() {
				if (!navController.popBackStack()) {
					(activity as? BaseActivity)?.setBackPressedListener(null)
					if ((activity as? LegacyDashboardActivity)?.isOnContactsDashboard == true) {
						activity?.onBackPressedDispatcher?.onBackPressed()
					} else {
						exitContactsDashboard()
					}
				}
			}
		})
	}

	/**
	 * Removes the back listener, which refers to this view's navController, so it does not outlive
	 * the view.
	 */
	override fun onDestroyView() {
		super.onDestroyView()

		(activity as? BaseActivity)?.setBackPressedListener(null)
	}

	override fun onDrawerClosed(drawerView: View) = Unit

	override fun onDrawerOpened(drawerView: View) = Unit

	companion object {
		/**
		 * The bundle is read by handleArguments during the first composition and then cleared.
		 */
		fun newInstance(arguments: Bundle?) =
			ContactsDashboardFragment().apply { this.arguments = arguments }
	}
}

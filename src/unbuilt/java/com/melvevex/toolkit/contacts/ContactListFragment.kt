/*
 * Shows a paged contact list that is driven by a view model shared with the host activity. Taps,
 * menu choices and paging load states become ContactListIntent values pushed into `actions`.
 * Separate `state` streams drive view visibility, titles, counts and adapter data, and `effect`
 * emissions open dialogs, notifications, permission requests and other activities. Adding,
 * scanning or importing contacts first passes a connectivity check and then a one-time anti-spam
 * confirmation. Dialog callbacks come back through the listener interfaces and are routed by tag.
 * Injection must finish in onAttach before the view model factory reads the injected fields.
 */
package com.melvevex.toolkit.contacts

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import ab.NetworkAwareAction
import com.melvevex.appgateway.contacts.Contact
import com.melvevex.toolkit.R
import com.melvevex.toolkit.contacts.details.ContactDetailsActivity
import com.melvevex.toolkit.contacts.picker.DeviceContactPickerActivity
import com.melvevex.toolkit.contacts.scan.BusinessCardScanActivity
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.view.visibility
import da.ContactListAdapter
import da.ContactListDialogType
import da.ContactListReactor.ContactListEffect
import da.ContactListReactor.ContactListIntent
import da.ContactListViewModel
import da.EmptyListNameException
import da.ListNameTooLongException
import da.ListPopupMenu
import da.ListRetryAdapter
import da.labelFor
import db.ConfirmationDialog
import eb.InjectableDelegate
import fa.EmailListSelectionDialog
import fb.FontUtils
import ga.InfoDialog
import gb.InAppNotification
import gb.WebPageLauncher
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import k7.FeatureSwitches
import kotlinx.coroutines.flow.collectLatest
import l6.Analytics
import lb.ListDividerDecoration
import m6.ImagePickerManager
import m6.PermissionManager
import m6.PermissionRequest
import o9.BulkActivityMonitor
import oa.ContactListBinding
import pa.InjectableActivity
import q7.DeviceContactManager
import q7.ListNameDialogData
import r7.ListNameInUseException
import retrofit2.HttpException
import t7.AppPreferences
import t7.UserPreferences
import u6.ContactsService
import u6.SortOrder
import javax.inject.Inject
import kotlin.math.roundToInt

class ContactListFragment : Fragment(R.layout.frag_contact_list), InjectableActivity,
    ConfirmationDialog.Listener, InfoDialog.Listener {
    /**
     * Holds every Rx subscription made for the current view; onDestroyView clears it, so each new
     * view subscribes again from scratch.
     */
    private val disposables = CompositeDisposable()
    /**
     * Non-null only between onViewCreated and onDestroyView; reading `binding` outside that window
     * throws NullPointerException.
     */
    private var _binding: ContactListBinding? = null
    /**
     * Assigned in onViewCreated before any stream that uses it is subscribed.
     */
    private lateinit var adapter: ContactListAdapter
    /**
     * Assigned in onCreate so its lifecycle observer is registered before the fragment reaches
     * CREATED.
     */
    private lateinit var activityResultsHandler: ActivityResultsHandler

    /**
     * Injected fields are filled by component().inject in onAttach; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var contactManager: DeviceContactManager

    @Inject
    lateinit var contactsService: ContactsService

    @Inject
    lateinit var fontUtils: FontUtils

    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var bulkActivityMonitor: BulkActivityMonitor

    @Inject
    lateinit var userPreferences: UserPreferences

    @Inject
    lateinit var appPreferences: AppPreferences

    @Inject
    lateinit var imagePickerManager: ImagePickerManager

    @Inject
    lateinit var permissionManager: PermissionManager

    @Inject
    lateinit var featureSwitches: FeatureSwitches

    // Shared with the host activity, built with the injected dependencies.
    private val reactorProvider: ContactListViewModel by activityViewModels {
        // The factory runs only when no instance exists yet in the activity's ViewModelStore;
        // later fragments reuse that instance, so they share its state and streams.
        viewModelFactory {
            initializer {
                // createSavedStateHandle reads the CreationExtras supplied to the initializer, so
                // the view model can keep state across process death.
                ContactListViewModel(
                    createSavedStateHandle(),
                    contactManager,
                    contactsService,
                    analytics,
                    userPreferences,
                    bulkActivityMonitor
                )
            }
        }
    }

    /**
     * Resource ids of the sort labels, in the order of R.array.sort_order; a missing entry becomes
     * 0. This order sets both the popup rows and the mapping in sortOrderForIndex.
     */
    private val sortOrderValues: Array<Int> by lazy {
        val array = resources.obtainTypedArray(R.array.sort_order)
        val length = array.length()
        val values = Array(length) {
            array.getResourceId(it, 0)
        }
        // Typed arrays must be recycled after reading; the ids are copied out first.
        array.recycle()
        values
    }

    /**
     * The Lazy is kept as its own field so onPause can call isInitialized() without building the
     * popup.
     */
    private val sortPopupMenuDelegate = lazy { createSortPopupMenu() }

    /**
     * First access builds the popup, which reads `binding`, so it must only be touched while the
     * view exists.
     */
    private val sortPopupMenu by sortPopupMenuDelegate

    /**
     * Evaluated on first use, which needs the fragment to be attached to an activity.
     */
    private val isTablet by lazy {
        InjectableDelegate(requireActivity()).isEnabled()
    }

    private val binding get() = _binding!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must run before onCreate, where `reactorProvider` is first read and the factory needs
        // the injected fields.
        component().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The handler uses the activity's result registry but takes the fragment as the lifecycle
        // owner passed to its onCreate.
        activityResultsHandler = ActivityResultsHandler(
            activity = requireActivity(),
            reactorProvider = reactorProvider
        )
        // The registry only accepts registrations before the owner is STARTED; an observer added
        // here gets ON_CREATE right after this method returns, in time.
        lifecycle.addObserver(activityResultsHandler)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _binding = ContactListBinding.bind(view)

        // The inline list-name header is shown only on tablets; phones show the name in the
        // activity title instead.
        binding.contactListNameWrapper.visibility = if (isTablet) View.VISIBLE else View.GONE

        // Seeded with the current sort order; later changes arrive through the sortOrder stream in
        // bindState.
        adapter = ContactListAdapter(fontUtils, reactorProvider.currentState.sortOrder)
        // launchWhenStarted pauses collection below STARTED, and collectLatest drops an unfinished
        // forward when a newer load state arrives.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Forwards the paging load states to the reactor once the fragment is started
            adapter.loadStateFlow.collectLatest { loadState ->
                reactorProvider.actions.accept(ContactListIntent.LoadStateChanged(loadState))
            }
        }

        binding.contactsList.layoutManager = LinearLayoutManager(context)

        binding.contactsList.addItemDecoration(ListDividerDecoration(requireContext()))

        // Wrap with retry adapters (header=prepend, footer=append)
        binding.contactsList.adapter = adapter.withLoadStateHeaderAndFooter(
            header = ListRetryAdapter(adapter::retry),
            footer = ListRetryAdapter(adapter::retry)
        )
        binding.sortMenuButton.setOnClickListener { onSortCheckedChanged(it) }
        binding.editButton.setOnClickListener { onAddListClicked(it) }
        binding.retry.setOnClickListener { onRetryClicked(it) }
        binding.swipeRefresh.setOnRefreshListener { onRefresh() }
        // Each click becomes an AddContact intent fed straight into the actions relay.
        binding.addNewContact.clicks()
            .map { ContactListIntent.AddContact }
            .subscribe(reactorProvider.actions)
            .addTo(disposables)

        // Opening details needs no view model round trip, so clicks go straight to the activity
        // launcher.
        adapter.clickedContactObservable
            .subscribe(::onContactClicked)
            .addTo(disposables)

        // Subscribed after the adapter and binding exist, because the subscribers write to both.
        bindState()
        observeEffects()

        // Init is sent only on a fresh creation; after recreation the shared view model already
        // holds its state. `also` runs even when arguments are missing, so Init then gets a null
        // id and sort order.
        if (savedInstanceState == null) {
            val sortOrder = arguments?.getSerializable(SORT_ORDER_KEY) as? SortOrder
            arguments?.getString(CONTACT_LIST_ID_KEY).also {
                reactorProvider.actions.accept(ContactListIntent.Init(sortOrder, it))
            }
        }
        // Sent on every view creation, recreated views included.
        reactorProvider.actions.accept(ContactListIntent.Started)
    }

    private fun onContactClicked(contact: Contact) =
        ContactDetailsActivity.start(requireContext(), contact.contactId)

    override fun onDestroyView() {
        // Cleared before the binding is nulled so no subscriber can run against a released view;
        // clear() leaves the container usable for the next view.
        disposables.clear()
        _binding = null
        super.onDestroyView()
    }

    override fun onPause() {
        // Dismissing a showing popup here keeps it from outliving the paused fragment's window; it
        // is checked without forcing creation.
        if (sortPopupMenuDelegate.isInitialized() && sortPopupMenuDelegate.value.isShowing) {
            sortPopupMenuDelegate.value.dismiss()
        }
        super.onPause()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Re-evaluated after invalidateOptionsMenu, which the hasContacts stream calls whenever
        // that flag changes.
        menu.findItem(R.id.action_search).isVisible = reactorProvider.currentState.hasContacts
    }

    /**
     * Handled items return true to consume the event; others fall through to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.action_add_contact -> {
            reactorProvider.actions.accept(ContactListIntent.AddContact); true
        }
        R.id.action_upload_device_contact -> {
            reactorProvider.actions.accept(ContactListIntent.UploadDeviceContact); true
        }
        R.id.action_scan_contact -> {
            reactorProvider.actions.accept(ContactListIntent.ScanContact); true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /**
     * Highlights the row whose label id matches the current sort order before showing;
     * indexOfFirst gives -1 when no row matches.
     */
    private fun onSortCheckedChanged(view: View) {
        sortPopupMenu.also {
            val sortOrder = labelFor(reactorProvider.currentState.sortOrder)
            it.setSelection(sortOrderValues.indexOfFirst { value -> value == sortOrder })
            it.show()
        }
    }

    /**
     * Does nothing until the state has an editable list; the empty message opens the rename dialog
     * with no error text.
     */
    private fun onAddListClicked(view: View) {
        val state = reactorProvider.currentState
        state.editableList?.let { ready ->
            showListNameDialog(
                ContactListDialogType.Update,
                "",
                ready.id,
                ready.name
            )
        }
    }

    /**
     * Hides the retry button at once; bindState shows it again if the refresh fails and there are
     * still no contacts.
     */
    private fun onRetryClicked(view: View) {
        binding.retry.visibility = View.GONE
        adapter.retry()
    }

    // The anti-spam policy has to be confirmed once before these effects run
    private fun handleProtectedEffect(effect: ContactListEffect) {
        // The confirmation flag is read on each effect, so once agreed the dialog is skipped until
        // the preference changes.
        if (appPreferences.sendPermissionConfirmed) {
            handleEffect(effect)
        } else {
            showAntiSpamDialog(effect)
        }
    }

    /**
     * Only the three network-guarded effects are acted on here; any other effect is ignored.
     */
    private fun handleEffect(effect: ContactListEffect) {
        when (effect) {
            is ContactListEffect.AddContact -> openContactEditor(effect.listId)
            is ContactListEffect.ScanBusinessCard -> requestBusinessCardScan(effect.listId)
            is ContactListEffect.RequestDeviceContacts -> requestReadContacts()
            else -> Unit
        }
    }

    /**
     * The effect travels as the dialog's Parcelable data and is replayed from onDialogAction on
     * agreement; a non-Parcelable effect throws ClassCastException instead of opening a dialog.
     */
    private fun showAntiSpamDialog(effect: ContactListEffect): ConfirmationDialog {
        if (effect !is Parcelable) throw ClassCastException("$effect must implement Parcelable")

        return ConfirmationDialog.Builder()
            .title(R.string.contact_permission_dialog_title)
            .message(R.string.contact_permission_dialog_message)
            .positive(R.string.agree)
            .negative(R.string.anti_spam_policy)
            .show(this, ANTI_SPAM_TAG, effect)
    }

    /**
     * Rows use the labels of sortOrderValues in the same order, so a clicked position maps back
     * through sortOrderForIndex.
     */
    private fun createSortPopupMenu(): ListPopupMenu = ListPopupMenu(requireContext()).apply {
        anchorView = binding.sortMenuButton
        setAdapter(
            ArrayAdapter(
                requireContext(),
                R.layout.li_popup_sort_item,
                sortOrderValues.map { getString(it) }.toTypedArray()
            )
        )

        isModal = true
        width = resources.getDimension(R.dimen.popUpListWidth).roundToInt()
        setDropDownGravity(Gravity.TOP or Gravity.START)
        // The dimension is negated so the list opens upward from the anchor by that offset.
        setVerticalOffset(resources.getDimension(R.dimen.popUpListVerticalOffset).roundToInt() * -1)

        // Sends the new order, keeps the clicked row checked for the next opening and closes the
        // popup.
        setOnItemClickListener { _, _, position, _ ->
            reactorProvider.actions.accept(
                ContactListIntent.SortChanged(sortOrderForIndex(position))
            )
            setSelection(position)
            dismiss()
        }
    }

    /**
     * Maps a popup position to a SortOrder through its label id; unknown ids fall back to
     * CREATED_AT_DESC, and a position outside the array throws.
     */
    private fun sortOrderForIndex(index: Int): SortOrder =
        when (sortOrderValues[index]) {
            R.string.action_sort_by_date_added -> SortOrder.CREATED_AT_DESC
            R.string.action_sort_by_first_name -> SortOrder.FIRST_NAME
            R.string.action_sort_by_last_name -> SortOrder.LAST_NAME
            R.string.action_sort_by_company -> SortOrder.COMPANY_NAME
            R.string.action_sort_by_email_address -> SortOrder.EMAIL_ADDRESS
            else -> SortOrder.CREATED_AT_DESC
        }

    /**
     * Each subscriber in `disposables` is dropped in onDestroyView, so effects emitted with no
     * view are not handled here.
     */
    private fun observeEffects() {
        reactorProvider.effect
            .subscribe(::handleEffectFromViewModel)
            .addTo(disposables)
    }

    /**
     * Adding, scanning and importing need a network, so they go through NetworkAwareAction;
     * onConnected sends them on to the anti-spam check and onDisconnected shows an error instead.
     */
    private fun handleEffectFromViewModel(effect: ContactListEffect) {
        when (effect) {
            is ContactListEffect.AddContact,
            is ContactListEffect.ScanBusinessCard,
            is ContactListEffect.RequestDeviceContacts -> {
                object : NetworkAwareAction(activity) {
                    override fun onDisconnected() {
                        InAppNotification.show(
                            requireActivity(),
                            R.string.no_internet_connection_message,
                            InAppNotification.MessageType.ERROR
                        )
                    }

                    override fun onConnected() {
                        handleProtectedEffect(effect)
                    }
                }.execute()
            }
            is ContactListEffect.SelectLists -> {
                // Any list dialog already showing is closed first so two selection dialogs never
                // stack.
                currentListSelectionDialog()?.dismiss()
                // Preselects the effect's list when it has one, otherwise opens with nothing
                // selected.
                val fragment = EmailListSelectionDialog.newInstance(
                    effect.listId?.let { listOf(it) } ?: emptyList(),
                    getString(R.string.select_lists)
                )
                // Empty selections are dropped, so confirming with no list sends no intent.
                fragment.emailListSelections
                    .filter { it.selectedLists.isNotEmpty() }
                    .map { ContactListIntent.ListsSelected(it.selectedLists) }
                    .subscribe(reactorProvider.actions)
                    .addTo(disposables)
                fragment.show(childFragmentManager, EmailListSelectionDialog::class.java.name)
            }
            is ContactListEffect.ShowBulkUploadInfo -> {
                InfoDialog.newInstance(
                    getString(R.string.action_upload_device_contact),
                    getString(R.string.bulk_upload_info)
                ).show(childFragmentManager, InfoDialog::class.java.name)
            }
            is ContactListEffect.ListSaved -> {
                showSuccessMessage(
                    ContactListDialogType.Update,
                    getString(R.string.contact_list_rename_success, effect.listName)
                )
            }
            is ContactListEffect.BulkUploadStarted -> {
                // uploadSize both picks the plural form and fills the count placeholder, e.g. 1
                // gives the singular text with "1".
                val quantityString = resources.getQuantityString(
                    R.plurals.uploading_contacts_count,
                    effect.uploadSize,
                    effect.uploadSize
                )
                InAppNotification.showText(
                    requireActivity(),
                    getString(R.string.bulk_upload_progress, quantityString),
                    InAppNotification.MessageType.WARNING,
                    R.id.content
                )
            }
            is ContactListEffect.BulkUploadFailed -> {
                // Starts from the generic message; only an HttpException with code 400 or 429
                // swaps in a specific one, and any other code or error type keeps the generic
                // text.
                var messageRes = R.string.bulk_upload_error
                val error = effect.error
                if (error is HttpException) {
                    when (error.code()) {
                        400 -> messageRes = R.string.bulk_upload_invalid_contact
                        429 -> messageRes = R.string.bulk_upload_too_many_requests
                    }
                }
                InAppNotification.showInContainer(
                    requireActivity(),
                    messageRes,
                    InAppNotification.MessageType.ERROR,
                    R.id.content
                )
            }
            is ContactListEffect.ListNameError -> handleListNameError(effect)
            else -> Unit
        }
    }

    private fun currentListSelectionDialog(): EmailListSelectionDialog? =
        childFragmentManager.findFragmentByTag(EmailListSelectionDialog::class.java.name) as? EmailListSelectionDialog

    /**
     * The specific exception types are checked first; otherwise the dialog type picks the generic
     * text, e.g. an unrecognised error while adding gives the generic list error.
     */
    private fun handleListNameError(effect: ContactListEffect.ListNameError) {
        when {
            effect.error is EmptyListNameException ->
                showListNameErrorDialog(effect, getString(R.string.empty_list_name_error))
            effect.error is ListNameTooLongException ->
                showListNameErrorDialog(effect, getString(R.string.list_name_length_error))
            effect.error is ListNameInUseException ->
                showListNameErrorDialog(effect, getString(R.string.error_email_list_already_in_use))
            effect.type == ContactListDialogType.Add ->
                showListNameErrorDialog(effect, getString(R.string.error_email_list_generic))
            else ->
                showListNameErrorDialog(effect, getString(R.string.error_email_list_update))
        }
    }

    /**
     * Reopens the same name dialog with the error text and the list id and name the user was
     * editing.
     */
    private fun showListNameErrorDialog(effect: ContactListEffect.ListNameError, message: String) {
        showListNameDialog(effect.type, message, effect.listId, effect.listName)
    }

    private fun bindState() {
        // Only states carrying load states count, and consecutive equal states are skipped. A
        // refresh that finished with the last page reached and no contacts shows the empty view; a
        // failed refresh with no contacts shows retry instead.
        reactorProvider.state
            .filter { it.loadStates != null }
            .distinctUntilChanged { oldLoadState, newLoadState -> oldLoadState == newLoadState }
            .subscribe { state ->
                binding.progress.visibility =
                    if (state.loadStates?.refresh is LoadState.Loading) View.VISIBLE else View.GONE
                binding.empty.visibility =
                    if (state.loadStates?.refresh is LoadState.NotLoading &&
                        state.loadStates.append.endOfPaginationReached &&
                        !state.hasContacts
                    ) View.VISIBLE else View.GONE
                binding.retry.visibility =
                    if (state.loadStates?.refresh is LoadState.Error && !state.hasContacts) View.VISIBLE else View.GONE
            }
            .addTo(disposables)

        // Either an action to forward or new paging data for the list
        reactorProvider.state
            .map { it.contactsUpdate ?: ContactListIntent.Refresh }
            .distinctUntilChanged()
            .subscribe { update ->
                if (update is ContactListIntent) {
                    reactorProvider.actions.accept(update)
                } else if (update is PagingData<*>) {
                    // The list adapter only takes PagingData<Contact>, so the star-projected value
                    // is cast here.
                    @Suppress("UNCHECKED_CAST")
                    adapter.submitData(lifecycle, update as PagingData<Contact>)
                }
            }
            .addTo(disposables)

        // The adapter gets the new order before the button shows it, so both stay in step.
        reactorProvider.state
            .map { it.sortOrder }
            .distinctUntilChanged()
            .doOnNext { adapter.sortOrder = it }
            .subscribe(binding.sortMenuButton::setSortOrder)
            .addTo(disposables)

        // Hiding the content also hides the count and its divider and empties the list; showing it
        // only restores visibility.
        reactorProvider.state
            .map { it.isContentVisible }
            .distinctUntilChanged()
            .doOnNext(binding.contactsCount.visibility())
            .doOnNext(binding.sortAndCountDivider.visibility())
            .filter { !it }
            .subscribe { adapter.submitData(lifecycle, PagingData.empty()) }
            .addTo(disposables)

        // A change in hasContacts toggles the sort button and rebuilds the options menu so the
        // search item follows it.
        reactorProvider.state
            .map { it.hasContacts }
            .distinctUntilChanged()
            .doOnNext(binding.sortMenuButton.visibility())
            .subscribe { activity?.invalidateOptionsMenu() }
            .addTo(disposables)

        // The edit button and its divider appear only for a visible single list, not the
        // all-contacts view.
        reactorProvider.state
            .map { it.isContentVisible && !it.isAllContacts }
            .distinctUntilChanged()
            .doOnNext(binding.menuVerticalDivider.visibility())
            .subscribe(binding.editButton.visibility())
            .addTo(disposables)

        reactorProvider.state
            .map {
                // A null count becomes 0; the plural form is chosen with an Int while the Long is
                // the formatted argument.
                resources.getQuantityString(
                    R.plurals.active_contact_count,
                    it.contactCount?.toInt() ?: 0,
                    it.contactCount ?: 0L
                )
            }
            .distinctUntilChanged()
            .subscribe(binding.contactsCount::setText)
            .addTo(disposables)

        // Phones update the title only for a specific list; tablets always do, using the
        // active-contacts label when no editable list exists.
        reactorProvider.state
            .filter { isTablet || !it.isAllContacts }
            .map { it.editableList?.name ?: getString(R.string.active_contacts) }
            .distinctUntilChanged()
            .subscribe(::showContactListName)
            .addTo(disposables)
    }

    private fun showContactListName(title: String) {
        if (isTablet) {
            binding.title.text = title
        } else {
            activity?.title = title
        }
    }

    /**
     * The spinner is stopped at once because loading progress is shown by the separate progress
     * view.
     */
    private fun onRefresh() {
        reactorProvider.actions.accept(ContactListIntent.Refresh)
        binding.swipeRefresh.isRefreshing = false
    }

    /**
     * Add builds a create dialog with empty data; any other type builds a rename dialog whose data
     * holds the list name and id, both required non-null here. The dialog tag is type.toString(),
     * and onDialogAction compares it with ContactListDialogType.Update.name.
     */
    private fun showListNameDialog(
        type: ContactListDialogType,
        message: String,
        id: String?,
        contactListName: String?
    ) {
        val title: String
        val hint: String
        val okButton: Int
        val listenerData: ListNameDialogData
        if (type == ContactListDialogType.Add) {
            title = getString(R.string.new_email_list_title)
            hint = getString(R.string.list_name_hint)
            okButton = R.string.create
            listenerData = ListNameDialogData("", "", R.id.add_list)
        } else {
            title = getString(R.string.edit_email_list_title)
            hint = getString(R.string.list_name_hint)
            okButton = R.string.rename
            listenerData = ListNameDialogData(contactListName!!, id!!, null)
        }

        ConfirmationDialog
            .Builder()
            .title(title)
            .showCancel(false)
            .hint(hint)
            .maxLength(MAX_LIST_NAME_LENGTH, getString(R.string.list_name_length_error))
            .errorMessage(message)
            .initialValue(contactListName ?: "")
            .positive(okButton)
            .negative(android.R.string.cancel)
            .show(this, type.toString(), listenerData)
    }

    /**
     * A rename on a phone anchors the message to the list container; any other case uses the
     * content view. A null message throws.
     */
    private fun showSuccessMessage(type: ContactListDialogType, message: String?) {
        val view = if (type == ContactListDialogType.Update && !isTablet) R.id.list_container
        else R.id.content
        InAppNotification.showText(requireActivity(), message!!, InAppNotification.MessageType.SUCCESS, view)
    }

    private fun showPermissionDenied(permissionRequest: PermissionRequest) {
        InAppNotification.show(requireActivity(), permissionRequest.message, InAppNotification.MessageType.WARNING)
    }

    /**
     * If the permission is already granted the picker opens at once; otherwise the manager asks,
     * and a grant reaches onRequestPermissionsResult under READ_CONTACTS_PERMISSION.
     */
    private fun requestReadContacts() {
        val permissionRequest = PermissionRequest(
            listOf(Manifest.permission.READ_CONTACTS),
            R.string.read_device_contacts_permission_rationale_message,
            R.string.read_device_contacts_permission_rationale_message_settings,
            R.string.read_device_contacts_permission_banner_message,
            R.string.permission_rationale_dialog_btn_cancel,
            R.string.permission_rationale_dialog_btn_allow_access,
            R.string.permission_rationale_dialog_btn_go_to_settings,
            READ_CONTACTS_PERMISSION,
            PermissionRequest.generateRequestCode(),
            false
        )

        if (permissionRequest.isGranted(requireContext())) {
            openContactsPicker()
        } else {
            permissionManager.request(this, permissionRequest)
        }
    }

    private fun openContactsPicker() {
        activityResultsHandler.launchPicker(requireContext())
    }

    private fun openContactEditor(contactListId: String?) {
        activityResultsHandler.launchEditor(requireContext(), contactListId)
    }

    /**
     * Started without a result callback; the default list id goes along as an extra.
     */
    private fun startBusinessCardScan(defaultListId: String?) {
        startActivity(
            Intent(requireContext(), BusinessCardScanActivity::class.java).apply {
                putExtra("default_contact_list_id", defaultListId)
            }
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Grants are routed by the request's name: the contacts permission opens the picker, and
        // the scan permission starts a scan for the list that is current at grant time.
        permissionManager.handleResult(requestCode, grantResults) { result, permission ->
            when (result) {
                PermissionManager.Result.SHOW_PERMISSIONS_RATIONALE -> permission.show(this)
                PermissionManager.Result.PERMISSIONS_GRANTED -> when (permission.name) {
                    READ_CONTACTS_PERMISSION -> openContactsPicker()
                    CONTACT_SCAN_PERMISSION -> {
                        val state = reactorProvider.currentState
                        startBusinessCardScan(state.editableList?.id)
                    }
                }
                PermissionManager.Result.PERMISSIONS_DENIED -> showPermissionDenied(permission)
                else -> Unit
            }
        }
    }

    /**
     * Callbacks are told apart by tag. A rename confirm sends the trimmed text (empty when null)
     * only when the list id is not blank. An anti-spam confirm stores the flag and replays the
     * effect. An anti-spam decline opens the policy page when a URL is configured.
     */
    override fun onDialogAction(
        tag: String,
        actionType: ConfirmationDialog.ActionType,
        text: String?,
        data: Parcelable?
    ) {
        if (tag == ContactListDialogType.Update.name) {
            if (actionType == ConfirmationDialog.ActionType.POSITIVE) {
                val listData = data as? ListNameDialogData
                if (listData != null && listData.id.isNotBlank()) {
                    reactorProvider.actions.accept(
                        ContactListIntent.RenameList(listData.id, text?.trim() ?: "")
                    )
                }
            }
        } else if (tag == ANTI_SPAM_TAG) {
            if (actionType == ConfirmationDialog.ActionType.POSITIVE) {
                val effect = data as? ContactListEffect
                if (effect != null) {
                    appPreferences.sendPermissionConfirmed = true
                    analytics.trackEvent("U:Permission Confirmed for Send")
                    handleEffect(effect)
                }
            } else if (actionType == ConfirmationDialog.ActionType.NEGATIVE) {
                analytics.trackEvent("U:Permission Denied for Send")
                val url = featureSwitches.getString("anti_spam_url")
                if (url != null) {
                    WebPageLauncher.open(requireActivity(), url, R.string.anti_spam_policy_title)
                }
            }
        } else if (tag == "permissionRationaleWithRetry") {
            // Rationale dialogs carry their PermissionRequest as data; a positive answer asks
            // again and a negative one shows the denial message.
            if (actionType == ConfirmationDialog.ActionType.POSITIVE) {
                permissionManager.request(this, data as PermissionRequest)
            } else if (actionType == ConfirmationDialog.ActionType.NEGATIVE) {
                showPermissionDenied(data as PermissionRequest)
            }
        } else if (tag == "permissionRationaleWithSettings") {
            // Opens the system's app details screen for this package so the user can grant the
            // permission there.
            if (actionType == ConfirmationDialog.ActionType.POSITIVE) {
                startActivity(
                    Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                        .setData(Uri.fromParts("package", requireActivity().packageName, null))
                )
            } else if (actionType == ConfirmationDialog.ActionType.NEGATIVE) {
                showPermissionDenied(data as PermissionRequest)
            }
        }
    }

    /**
     * A confirm becomes ConfirmBulkUpload and a cancel becomes CancelBulkUpload; the view model
     * decides what follows.
     */
    override fun onConfirmed() {
        reactorProvider.actions.accept(ContactListIntent.ConfirmBulkUpload)
    }

    override fun onCancelled() {
        reactorProvider.actions.accept(ContactListIntent.CancelBulkUpload)
    }

    private fun requestBusinessCardScan(defaultListId: String?) {
        // With no matching request the scan starts at once; otherwise the permission flow runs and
        // a grant starts the scan from onRequestPermissionsResult.
        val permissionRequest = imagePickerManager.find(CONTACT_SCAN_PERMISSION)
        if (permissionRequest == null) {
            startBusinessCardScan(defaultListId)
            return
        }
        permissionManager.request(this, permissionRequest)
    }

    /**
     * Handles the results coming back from other activities.
     */
    class ActivityResultsHandler(
        private val activity: FragmentActivity,
        private val reactorProvider: ContactListViewModel
    ) : DefaultLifecycleObserver {

        /**
         * Uses the activity's registry, so results are delivered even if the activity was
         * recreated while the launched screen was open.
         */
        private val registry = activity.activityResultRegistry

        /**
         * Both launchers are set in onCreate; calling launchEditor or launchPicker before then
         * throws UninitializedPropertyAccessException.
         */
        private lateinit var contactEditActivityResultLauncher: ActivityResultLauncher<Intent>
        private lateinit var contactsPickerActivityResultLauncher: ActivityResultLauncher<Intent>

        /**
         * Registering with the owner removes these callbacks automatically when the owner is
         * destroyed.
         */
        override fun onCreate(owner: LifecycleOwner) {
            contactEditActivityResultLauncher = registry.register(EDIT_CONTACT_REGISTER_KEY, owner,
                ActivityResultContracts.StartActivityForResult(), ::handleEditResult)

            contactsPickerActivityResultLauncher = registry.register(CONTACTS_PICKER_REGISTER_KEY, owner,
                ActivityResultContracts.StartActivityForResult(), ::handlePickerResult)
        }

        private fun handleEditResult(result: ActivityResult) {
            // We only need to handle the cases where we have something to say.
            if (result.resultCode == Activity.RESULT_OK && result.data?.hasExtra(TOAST_MESSAGE_KEY) == true) {
                InAppNotification.showMessage(
                    activity,
                    result.data!!.getSerializableExtra(TOAST_MESSAGE_KEY) as InAppNotification.Message
                )
            }
        }

        private fun handlePickerResult(result: ActivityResult) {
            // An OK result with data sends the picked contacts, and an empty pick sends nothing.
            // Any other result, including OK without data, cancels the bulk upload.
            if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                val contacts = DeviceContactPickerActivity.getSelectedContacts(result.data)
                if (contacts.isNotEmpty()) {
                    reactorProvider.actions.accept(ContactListIntent.ContactsPicked(contacts))
                }
            } else {
                reactorProvider.actions.accept(ContactListIntent.CancelBulkUpload)
            }
        }

        fun launchEditor(context: Context, contactListId: String?) {
            contactEditActivityResultLauncher.launch(
                ContactEditActivity.createIntent(
                    context,
                    contactListId
                )
            )
        }

        fun launchPicker(context: Context) {
            contactsPickerActivityResultLauncher.launch(
                Intent(context, DeviceContactPickerActivity::class.java)
            )
        }

        /**
         * Fixed keys, so a relaunched host reattaches to the same pending results.
         */
        companion object {
            private const val EDIT_CONTACT_REGISTER_KEY = "edit_contact_register_key"
            private const val CONTACTS_PICKER_REGISTER_KEY = "contacts_picker_register_key"
            private const val TOAST_MESSAGE_KEY = "toast_message_key"
        }
    }

    /**
     * The list-id and sort-order keys of the incoming Bundle are read only by newInstance; the
     * other two are the fragment's own argument keys read in onViewCreated.
     */
    companion object {
        const val CONTACT_LIST_SORT_ORDER_KEY = "contact_list_sort_order_key"
        const val CONTACT_LIST_IDS_KEY = "contact_list_ids_key"
        const val CONTACT_LIST_ID_KEY = "contact_list_id_key"
        const val SORT_ORDER_KEY = "sort_order_key"
        private const val ANTI_SPAM_TAG = "anti_spam_dialog"
        private const val READ_CONTACTS_PERMISSION = "readContactsPermission"
        private const val CONTACT_SCAN_PERMISSION = "businessCardScanPermission"
        private const val MAX_LIST_NAME_LENGTH = 255

        /**
         * Only a single-element id array selects that list; a missing, empty or longer array gives
         * a null id, e.g. two ids give newInstance(null, sortOrder).
         */
        fun newInstance(args: Bundle?): ContactListFragment {
            val sortOrder = args?.getSerializable(CONTACT_LIST_SORT_ORDER_KEY) as? SortOrder
            val contactIds = args?.getStringArray(CONTACT_LIST_IDS_KEY)
            return if (contactIds != null && contactIds.size == 1) {
                newInstance(contactIds.first(), sortOrder)
            } else {
                newInstance(null, sortOrder)
            }
        }

        /**
         * bundleOf also stores null values, so onViewCreated reads a null id or sort order and
         * forwards it in the Init intent.
         */
        fun newInstance(contactListId: String?, sortOrder: SortOrder?) =
            ContactListFragment().apply {
                arguments = bundleOf(
                    CONTACT_LIST_ID_KEY to contactListId,
                    SORT_ORDER_KEY to sortOrder
                )
            }
    }
}

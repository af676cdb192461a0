/*
 * Runs a form screen that creates, edits or deletes a contact by passing actions to a
 * ContactEditViewModel and rendering what comes back. Clicks and text changes become
 * ContactEditContract actions pushed into viewModel.actions. The state stream is split into single
 * view properties such as progress, visibility, title, field errors and the lists field. One-shot
 * effects open dialogs or the list picker, or finish the screen with a result. Phone and address
 * rows are DeletableContentView children added and removed at runtime and read back through
 * computed properties, and every Rx subscription goes into one CompositeDisposable that onDestroy
 * disposes.
 */
package com.melvevex.toolkit.contacts

import addressinput.AddressEventListener
import analytics.Analytics
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.melvevex.appgateway.contacts.Contact
import com.melvevex.appgateway.contacts.PhoneType
import com.melvevex.appgateway.contacts.StreetAddressType
import com.melvevex.toolkit.R
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.view.visibility
import com.jakewharton.rxbinding4.widget.textChanges
import contactdata.ContactManager
import contactform.ContactEditContract
import contactform.ContactEditViewModel
import contactform.DeletableContentView
import contactform.DuplicateContactInfo
import contactform.PhoneNumberEditView
import databinding.ContactEditBinding
import dialogs.ConfirmationDialog
import emoji.extractEmojis
import errors.ContactError
import fonts.FontUtils
import fonts.FontUtils.FontSize
import injection.InjectableActivity
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import javax.inject.Inject
import keyboard.showKeyboard
import listpicker.EmailListPickerDialogFragment
import listpicker.EmailListSelection
import lists.EmailList
import network.NetworkAwareAction
import notifications.SnackbarHelper
import notifications.SnackbarHelper.MessageType
import validation.AddressValidator
import validation.CanadaAddressValidator
import validation.UsAddressValidator

/**
 * Implements ConfirmationListener so every dialog shown with show(this, tag) reports its button
 * press to onConfirmationResult, which routes it by tag.
 */
class ContactEditActivity : AppCompatActivity(), InjectableActivity,
    ConfirmationDialog.ConfirmationListener {

  /**
   * Filled by component().inject(this) at the top of onCreate; the viewModel factory reads
   * contactManager and analytics, so the viewModel must not be touched before injection.
   */
  @Inject lateinit var contactManager: ContactManager
  @Inject lateinit var analytics: Analytics
  @Inject lateinit var fontUtils: FontUtils

  private lateinit var binding: ContactEditBinding
  /**
   * Holds every subscription made here, including the list-picker subscriptions added each time
   * showListPicker runs; onDestroy disposes them together.
   */
  private val disposables = CompositeDisposable()

  /**
   * The lazy delegate runs the initializer only on first access, which happens after injection in
   * onCreate; the SavedStateHandle lets the view model keep its state across process recreation.
   */
  private val viewModel: ContactEditViewModel by viewModels {
    viewModelFactory {
      initializer { ContactEditViewModel(createSavedStateHandle(), contactManager, analytics) }
    }
  }

  /**
   * Delegates to areAddressesValid, so each isValid() call re-runs the US/Canada check over every
   * address row.
   */
  private val addressValidator = AddressValidator { areAddressesValid() }

  /**
   * Collects the type of each phone row; children that are not phone rows are skipped and repeated
   * types collapse in the set, which addDefaultPhoneNumber uses to pick an unused type.
   */
  private val selectedPhoneTypes: Set<PhoneType>
    get() =
      binding.phoneNumbers.children.mapNotNull {
        ((it as? DeletableContentView<*>)?.deletableView as? PhoneNumberEditView)?.phoneNumberType
      }.toSet()

  /**
   * Same as selectedPhoneTypes for address rows; a row whose addressData is null contributes no
   * type.
   */
  private val selectedStreetAddressTypes: Set<StreetAddressType>
    get() =
      binding.addresses.children.mapNotNull {
        ((it as? DeletableContentView<*>)?.deletableView as? ContactPhysicalAddressEditView)?.addressData?.type
      }.toSet()

  /**
   * Builds the launch intents; the extras keys below are read back in onCreate only when there is
   * no saved instance state.
   */
  companion object Launcher {

    private const val ARG_CONTACT_ID = "contact_id_key"
    private const val ARG_CONTACT_LIST_ID = "default_contact_list_id_key"
    private const val ARG_SCANNED = "scanned contact"
    private const val ARG_EMAIL_ADDRESS = "business_card_email_address_key"

    private const val DUPLICATE_EMAIL_CONFIRMATION_TAG = "DUPLICATE_EMAIL_TAG"
    private const val DISCARD_CHANGES_CONFIRMATION_TAG = "contact_discard_changes_tag"
    private const val DELETE_CONIFRMATION_TAG = "delete_contact"
    private const val ALERT_DIALOG_FRAGMENT_TAG = "alert_tag"
    private const val KEY_TOAST_MESSAGE = "toast_message_key"

    // Cap shared by phone rows and address rows; once a container holds this many children its add
    // button is hidden, and it shows again when a removal drops the count below the cap.
    private const val MAX_ITEMS = 3

    // No contact id is put in, so onCreate sends Load with a null id; the default list id may
    // itself be null.
    fun newIntent(context: Context, defaultEmailListId: String?): Intent {
      return Intent(context, ContactEditActivity::class.java).apply {
        putExtra(ARG_CONTACT_LIST_ID, defaultEmailListId)
      }
    }

    fun editIntent(context: Context, contactId: String): Intent {
      return Intent(context, ContactEditActivity::class.java).apply {
        putExtra(ARG_CONTACT_ID, contactId)
      }
    }

    // Starts the screen directly with startActivity, so the caller gets no activity result; the
    // scanned flag and email are passed on so onCreate can prefill the email and show the success
    // snackbar.
    fun startScanned(context: Context, defaultEmailListId: String?, emailAddress: String) {
      val intent = Intent(context, ContactEditActivity::class.java)
      intent.putExtra(ARG_EMAIL_ADDRESS, emailAddress)
      intent.putExtra(ARG_CONTACT_LIST_ID, defaultEmailListId)
      intent.putExtra(ARG_SCANNED, true)
      context.startActivity(intent)
    }
  }

  /**
   * Injection comes before everything else because fontUtils and the viewModel factory are used
   * further down.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    component().inject(this)
    super.onCreate(savedInstanceState)
    binding = ContactEditBinding.inflate(layoutInflater)
    setContentView(binding.root)
    // Cancelled is the default result, so leaving through back, close or an unchanged save reports
    // cancel; finishWithToast replaces it on success.
    setResult(Activity.RESULT_CANCELED)

    fontUtils.applyTo(binding.title, FontSize.REGULAR)
    val semiboldFont = fontUtils.typeface(FontSize.SEMIBOLD)
    binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
    binding.toolbar.inflateMenu(R.menu.act_contact_edit)
    binding.personalInfoLabel.typeface = semiboldFont
    binding.moreInfoHeader.typeface = semiboldFont

    binding.toolbar.setNavigationOnClickListener { onCloseClicked(it) }
    binding.addPhoneNumber.setOnClickListener { onAddPhoneClicked(it) }
    binding.addAddress.setOnClickListener { onAddAddressClicked(it) }
    binding.saveButton.setOnClickListener { onPrimaryActionClicked(it) }
    binding.contactLists.setOnClickListener { onSecondaryActionClicked(it) }
    binding.contactListsLayout.setEndIconOnClickListener { onRemoveListClicked(it) }
    binding.toolbar.menu.findItem(R.id.action_save).setOnMenuItemClickListener(::onSaveMenuClicked)
    binding.toolbar.menu.findItem(R.id.action_delete)
        .setOnMenuItemClickListener(::onDeleteMenuClicked)


    binding.moreInfoHeader.clicks()
        .map(::mapMoreInfoToggle)
        .subscribe(viewModel.actions::accept)
        .addTo(disposables)


    // Reads the state at click time and lets retryActions choose which reloads to send; flatMap is
    // used because that can be zero, one or two actions.
    binding.retry.clicks()
        .map { viewModel.currentState }
        .flatMap(::retryActions)
        .subscribe(viewModel.actions::accept)
        .addTo(disposables)


    // textChanges emits the current text on subscribe, and skip(1) drops that first distinct value
    // so only user edits get through; each later edit maps to an empty string that is passed to
    // setError.
    binding.emailAddress.textChanges()
        .map(::emailText)
        .distinctUntilChanged()
        .skip(1)
        .map(::blankText)
        .subscribe(binding.emailAddressLayout::setError)
        .addTo(disposables)


    // Same pipeline as the email field, but each edit is checked for emojis: "Ann😀" sets the
    // no-emoji error and "Ann" passes an empty string.
    binding.firstName.textChanges()
        .map(::firstNameText)
        .distinctUntilChanged()
        .skip(1)
        .map(::firstNameEmojiError)
        .subscribe(binding.firstNameLayout::setError)
        .addTo(disposables)


    binding.lastName.textChanges()
        .map(::lastNameText)
        .distinctUntilChanged()
        .skip(1)
        .map(::lastNameEmojiError)
        .subscribe(binding.lastNameLayout::setError)
        .addTo(disposables)


    binding.companyName.textChanges()
        .map(::companyNameText)
        .distinctUntilChanged()
        .skip(1)
        .map(::companyNameEmojiError)
        .subscribe(binding.companyNameLayout::setError)
        .addTo(disposables)


    binding.jobTitle.textChanges()
        .map(::jobTitleText)
        .distinctUntilChanged()
        .skip(1)
        .map(::jobTitleEmojiError)
        .subscribe(binding.jobTitleLayout::setError)
        .addTo(disposables)

    // The state and effect subscriptions are made before the Load and Initialize actions below are
    // sent, so the results of those actions have subscribers.
    bindState()
    observeEffects()

    // Runs only on first creation; after recreation the view model keeps its state, so Load is not
    // sent again and the restored email text is not overwritten.
    if (savedInstanceState == null) {
      val emailAddress = intent.extras?.getString(ARG_EMAIL_ADDRESS)
      // A null, empty or whitespace-only scanned email shows no snackbar and leaves the field
      // untouched.
      if (emailAddress != null && !emailAddress.isBlank()) {
        SnackbarHelper.showMessageInView(this, R.string.scan_contact_crouton_success, MessageType.SUCCESS, R.id.contact_edit_layout)
        binding.emailAddress.setText(emailAddress)
      }

      val extras = intent.extras
      val contactId = extras?.getString(ARG_CONTACT_ID)
      val defaultListId = extras?.getString(ARG_CONTACT_LIST_ID)
      // Falls back to false when the intent carries no extras.
      val scanned = intent.extras?.getBoolean(ARG_SCANNED) ?: false
      val action = ContactEditContract.Action.Load(
          contactId,
          defaultListId,
          scanned
      )
      viewModel.actions.accept(action)
    }

    // Sent on every creation, including recreation, and after Load on the first one.
    viewModel.actions.accept(ContactEditContract.Action.Initialize)
  }

  private fun observeEffects() = viewModel.effects.subscribe(::handleEffect)
      .addTo(disposables)

  /**
   * Most projections use distinctUntilChanged so a view is touched only when its value changes;
   * the toolbar title and the lists field are re-applied on every state.
   */
  private fun bindState() {
    with(viewModel.state) {
      // doOnNext runs before the progress visibility consumer, so the form's enabled state and the
      // spinner switch together on each loading change.
      map(::isLoading)
          .distinctUntilChanged()
          .doOnNext(::setFormEnabled)
          .subscribe(binding.progress.visibility())
          .addTo(disposables)

      map(::isMoreInfoChecked)
          .distinctUntilChanged()
          .doOnNext(::onCheckedChanged)
          .subscribe(binding.moreDetailsContainer.visibility())
          .addTo(disposables)

      // The form is shown for a new contact at once, but for an existing contact only after it has
      // loaded.
      map(::isFormVisible)
          .distinctUntilChanged()
          .subscribe(binding.contactEditLayout.visibility())
          .addTo(disposables)

      map(::isRetryVisible)
          .distinctUntilChanged()
          .subscribe(binding.retry.visibility())
          .addTo(disposables)

      // States for an existing contact are fed back as EmailEntered(contactId);
      // distinctUntilChanged sends it once per distinct id, and toEditAction uses !!, so such
      // states must carry a contactId.
      filter(::isExistingContact)
          .map(::toEditAction)
          .distinctUntilChanged()
          .subscribe(viewModel.actions)
          .addTo(disposables)

      map(::titleResForState)
          .subscribe(binding.toolbar::setTitle)
          .addTo(disposables)

      map(::isDeleteAvailable)
          .distinctUntilChanged()
          .subscribe(binding.toolbar.menu.findItem(R.id.action_delete)::setVisible)
          .addTo(disposables)

      // A list equal to the previous one is not re-rendered, so field errors stay until the list
      // of validation errors changes.
      map(::getValidationErrors)
          .distinctUntilChanged()
          .subscribe(::showValidationErrors)
          .addTo(disposables)

      // Only a changed Contact refills the form, so repeated states with the same contact do not
      // overwrite what the user has typed.
      filter(::isContactSaved)
          .map(::getContact)
          .distinctUntilChanged()
          .subscribe(::updateContactEditForm)
          .addTo(disposables)

      map(::selectedListsOf)
          .subscribe(::updateContactListsField)
          .addTo(disposables)
    }
  }

  /**
   * Every field error is cleared first, so an empty list simply clears the form; a non-empty list
   * shows one snackbar and then marks each field.
   */
  private fun showValidationErrors(errors: List<ContactEditContract.ValidationError>) {
    clearValidationErrors()
    if (errors.isNotEmpty()) {
      SnackbarHelper.showText(this, "There are errors on the form. Please fix them before continuing", MessageType.ERROR)
    }
    errors.forEach(::validationErrorToField)
  }

  /**
   * The hard casts need every child of phoneNumbers and addresses to be a DeletableContentView;
   * only addPhoneNumberView and addStreetAddressView add children, and both add that type.
   */
  private fun setFormEnabled(loading: Boolean) = with(binding) {
    toolbar.menu.findItem(R.id.action_delete)?.isEnabled = !loading
    emailAddress.isEnabled = !loading
    contactLists.isEnabled = !loading
    firstName.isEnabled = !loading
    lastName.isEnabled = !loading
    companyName.isEnabled = !loading
    jobTitle.isEnabled = !loading
    addPhoneNumber.isEnabled = !loading
    addAddress.isEnabled = !loading
    phoneNumbers.children.forEach {
      (it as DeletableContentView<*>).isEnabled = !loading
    }
    addresses.children.forEach {
      (it as DeletableContentView<*>).isEnabled = !loading
    }
  }

  /**
   * Back is swallowed only when the discard dialog was shown; the finish then happens in
   * onConfirmationResult if the user confirms.
   */
  override fun onBackPressed() {
    val showedDiscardDialog = showDiscardDialogIfChanged()
    if (showedDiscardDialog) return
    super.onBackPressed()
  }

  /**
   * Disposing here ends every view, state and effect subscription along with the list-picker ones.
   */
  override fun onDestroy() {
    super.onDestroy()
    disposables.dispose()
    SnackbarHelper.dismiss(this)
  }

  /**
   * Compares the trimmed field values and the non-blank phone rows with the view-model state;
   * returns true only when it showed the dialog, so callers know not to finish.
   */
  private fun showDiscardDialogIfChanged(): Boolean {
    val hasChanges = viewModel.currentState
        .hasChanges(
            emailAddress,
            firstName,
            lastName,
            jobTitle,
            companyName,
            phoneNumbers,
            streetAddresses
        )

    if (hasChanges) {
      ConfirmationDialog.ConfirmationDialogBuilder()
          .setMessage(R.string.discard_changes)
          .setPositiveButton(R.string.discard)
          .setNegativeButton(android.R.string.cancel)
          .show(this, DISCARD_CHANGES_CONFIRMATION_TAG)

      return true
    }

    return false
  }

  /**
   * ContactEdited finishes with isDeleting set to true, which selects the custom result code in
   * finishWithToast; ContactSaved and ContactCreated return RESULT_OK.
   */
  private fun handleEffect(effect: ContactEditContract.Effect) = when (effect) {
    is ContactEditContract.Effect.ShowListPicker -> showListPicker(effect.lists)
    is ContactEditContract.Effect.ContactEdited -> {
      analytics.trackEvent("E:Contact Edited")
      finishWithToast(SnackbarHelper.Message(getString(R.string.delete_contact_success, effect.contact.emailAddress.address), MessageType.SUCCESS), true)
    }
    is ContactEditContract.Effect.ContactSaved -> {
      analytics.trackEvent("E:Contact Edited")
      finishWithToast(SnackbarHelper.Message(getString(R.string.save_contact_success, effect.contact.emailAddress.address), MessageType.SUCCESS), false)
    }
    is ContactEditContract.Effect.ContactCreated -> {
      analytics.trackEvent("E:New Contact Created")
      finishWithToast(SnackbarHelper.Message(getString(R.string.save_contact_add_success, effect.contact.emailAddress.address), MessageType.SUCCESS), false)
    }
    is ContactEditContract.Effect.Failed -> {
      // Only a duplicate-contact error gets its own dialog; every other error shows the generic
      // snackbar and leaves the form open.
      when (val error = effect.error) {
        is ContactError.DuplicateContact -> {
          // The duplicate's email address is carried in the dialog as DuplicateContactInfo;
          // onConfirmationResult casts it back on the positive button and focuses the email field
          // on the negative one.
          ConfirmationDialog.ConfirmationDialogBuilder()
            .setTitle(R.string.contact_already_exists)
            .setNegativeButton(R.string.contact_edit_email)
            .setPositiveButton(R.string.contact_edit_existing)
            .build(DUPLICATE_EMAIL_CONFIRMATION_TAG, DuplicateContactInfo(error.contact.emailAddress.address))
            .showNow(supportFragmentManager, ALERT_DIALOG_FRAGMENT_TAG)
        }
        else -> SnackbarHelper.showMessage(this, R.string.error_generic, MessageType.ERROR)
      }
    }
  }

  /**
   * Invalid and empty email share one message; an address emoji error re-runs the address
   * validator instead of setting a single layout error.
   */
  private fun validationErrorToField(error: ContactEditContract.ValidationError) {
    when (error) {
      ContactEditContract.ValidationError.INVALID_EMAIL ->
          binding.emailAddressLayout.error = getString(R.string.invalid_email_field)
      ContactEditContract.ValidationError.MISSING_CONTACT_LIST ->
        binding.contactListsLayout.error = getString(R.string.error_missing_contact_list)
      ContactEditContract.ValidationError.EMPTY_EMAIL ->
        binding.emailAddressLayout.error = getString(R.string.invalid_email_field)
      ContactEditContract.ValidationError.FIRST_NAME_CONTAINS_EMOJIS ->
        binding.firstNameLayout.error = getString(R.string.error_no_emojis)
      ContactEditContract.ValidationError.LAST_NAME_CONTAINS_EMOJIS ->
        binding.lastNameLayout.error = getString(R.string.error_no_emojis)
      ContactEditContract.ValidationError.JOB_TITLE_CONTAINS_EMOJIS ->
        binding.jobTitleLayout.error = getString(R.string.error_no_emojis)
      ContactEditContract.ValidationError.COMPANY_NAME_CONTAINS_EMOJIS ->
        binding.companyNameLayout.error = getString(R.string.error_no_emojis)
      ContactEditContract.ValidationError.STREET_ADDRESS_CONTAINS_EMOJIS ->
        addressValidator.isValid()
    }
  }

  /**
   * Phone rows are cleared through safe casts, so children that are not phone rows are skipped.
   */
  private fun clearValidationErrors() {
    binding.emailAddressLayout.error = null
    binding.contactListsLayout.error = null
    binding.firstNameLayout.error = null
    binding.lastNameLayout.error = null
    binding.companyNameLayout.error = null
    binding.jobTitleLayout.error = null
    binding.phoneNumbers.children.forEach {
      ((it as? DeletableContentView<*>)?.deletableView as? PhoneNumberEditView)?.setError(null)
    }
  }

  /**
   * Sends a snapshot of the trimmed fields; phone rows with blank numbers are already left out by
   * the phoneNumbers getter.
   */
  private fun dispatchSaveAction() {
    viewModel.actions.accept(ContactEditContract.Action.Submit(
        emailAddress,
        firstName,
        lastName,
        jobTitle,
        companyName,
        phoneNumbers,
        streetAddresses
    ))
  }

  /**
   * With no changes the screen just finishes, keeping the RESULT_CANCELED set in onCreate.
   */
  private fun saveOrFinish() {
    val hasChanges = viewModel.currentState
        .hasChanges(
            emailAddress,
            firstName,
            lastName,
            jobTitle,
            companyName,
            phoneNumbers,
            streetAddresses
        )

    if (hasChanges) dispatchSaveAction()
    else finish()
  }

  private fun onCloseClicked(view: View) {
    if (!showDiscardDialogIfChanged()) {
      finish()
    }
  }

  /**
   * Saves only when connected, otherwise shows the no-connection alert; let { true } discards
   * execute's result so the menu click always counts as handled.
   */
  private fun onSaveMenuClicked(item: MenuItem): Boolean = object : NetworkAwareAction(this) {
    override fun onConnected() {
      saveOrFinish()
    }
    override fun onNoConnection() {
      showAlertDialog(
          R.string.no_internet_connection_title,
          R.string.no_internet_connection_message
      )
    }
  }.execute().let { true }

  /**
   * Opens the delete confirmation only when connected; the delete itself is sent from
   * onConfirmationResult.
   */
  private fun onDeleteMenuClicked(item: MenuItem): Boolean = object : NetworkAwareAction(this) {
    override fun onConnected() {
      showDeleteConfirmDialog()
    }
    override fun onNoConnection() {
      showAlertDialog(
          R.string.no_internet_connection_title,
          R.string.no_internet_connection_message
      )
    }
  }.execute().let { true }

  private fun onAddPhoneClicked(view: View) {
    addDefaultPhoneNumber()
  }

  private fun onAddAddressClicked(view: View) {
    addDefaultStreetAddress()
  }

  /**
   * Sends the bare Save action, which carries no field values, unlike the Submit built by
   * dispatchSaveAction.
   */
  private fun onPrimaryActionClicked(view: View) {
    viewModel.actions.accept(ContactEditContract.Action.Save)
  }

  private fun onSecondaryActionClicked(view: View) {
    viewModel.actions.accept(ContactEditContract.Action.Save)
  }

  private fun onRemoveListClicked(view: View) {
    viewModel.actions.accept(ContactEditContract.Action.RemoveList)
  }

  /**
   * Keeps the header's checked state in step with isMoreInfoExpanded from the state stream.
   */
  private fun onCheckedChanged(isChecked: Boolean) {
    binding.moreInfoHeader.isChecked = isChecked
  }

  /**
   * Replaces every address row; a null list leaves the container empty.
   */
  private fun setStreetAddresses(streetAddresses: List<Contact.StreetAddress>?) {
    binding.addresses.removeAllViews()
    streetAddresses?.forEach(::addStreetAddressView)
  }

  /**
   * After a removal the count is below MAX_ITEMS, so the button is shown again (3 rows minus 1
   * leaves 2, shown); at 0 rows the label goes back to the first-address text.
   */
  private fun onStreetAddressRemoved(view: View) {
    binding.addresses.removeView(view)
    binding.addAddress.visibility = when {
      binding.addresses.childCount >= MAX_ITEMS -> View.GONE
      else -> View.VISIBLE
    }
    if (binding.addresses.childCount == 0) {
      binding.addAddress.setText(R.string.add_address)
    }
  }

  /**
   * Builds one address row inside a delete wrapper, wires an emoji check for each field and adds
   * the row to the container.
   */
  private fun addStreetAddressView(streetAddress: Contact.StreetAddress) {
    val addressView = DeletableContentView<ContactPhysicalAddressEditView>(this)

    addressView.deleteButton.setOnClickListener { onStreetAddressRemoved(addressView) }

    val editView = LayoutInflater.from(this)
        .inflate(R.layout.contact_physical_address, addressView, false) as ContactPhysicalAddressEditView
    // The type choices are the StreetAddressType names in lower case, in enum order.
    editView.bind(true, true, false, StreetAddressType.values().map { it.name.lowercase() }, fontUtils, streetAddress)
    editView.defaultFontSizeSp = FontUtils.defaultSizeSp(this, binding.addPhoneNumber)
    editView.numberOfAddressLines = 1
    editView.addAddressEventListener(object : AddressEventListener {
      override fun onAddress1Changed(address1: String?) {
        if (address1 != null && !address1.extractEmojis().isBlank()) editView.setAddress1Error(resources.getString(R.string.error_no_emojis))
        else editView.setAddress1Error(null)
      }
      override fun onAddress2Changed(address2: String?) {
      }
      override fun onPostalCodeChanged(zipCode: String?) {
        if (zipCode != null && !zipCode.extractEmojis().isBlank()) editView.setPostalCodeError(resources.getString(R.string.error_no_emojis))
        else editView.setPostalCodeError(null)
      }
      override fun onAddress1Edited(address1: String?) {
        if (address1 != null && !address1.extractEmojis().isBlank()) editView.setAddress1Error(resources.getString(R.string.error_no_emojis))
        else editView.setAddress1Error(null)
      }
      override fun onStateChanged(stateCode: String?, stateName: String?) {
        if (stateCode != null && !stateCode.extractEmojis().isBlank()) editView.setStateError(resources.getString(R.string.error_no_emojis))
        else editView.setStateError(null)
      }
      override fun onCityChanged(city: String?) {
        if (city != null && !city.extractEmojis().isBlank()) editView.setCityError(resources.getString(R.string.error_no_emojis))
        else editView.setCityError(null)
      }
      override fun onAddress1Updated(address1: String?) {
        if (address1 != null && !address1.extractEmojis().isBlank()) editView.setAddress1Error(resources.getString(R.string.error_no_emojis))
        else editView.setAddress1Error(null)
      }
      // Runs the full US/Canada validation over every address row, not just this one.
      override fun onEmojiCheckRequested(string: String?) {
        addressValidator.isValid()
      }
    })
    addressView.deletableView = editView

    binding.addresses.addView(addressView)
    // The text colour is set after the row is attached to the container.
    editView.editTextColor = ResourcesCompat.getColor(resources, R.color.titles, theme)

    // Right after an add the label switches to the add-another text, and once the count reaches
    // MAX_ITEMS the button is hidden.
    if (binding.addresses.childCount > 0) {
      binding.addAddress.setText(R.string.add_another_address)
    }
    if (binding.addresses.childCount >= MAX_ITEMS) {
      binding.addAddress.visibility = View.GONE
    }
  }

  /**
   * Picks the first StreetAddressType, in enum order, that no row uses yet; when every type is
   * taken it falls back to OTHER.
   */
  private fun addDefaultStreetAddress() {
    val defaultType = StreetAddressType.values()
        .toSet()
        .minus(selectedStreetAddressTypes)
        .firstOrNull() ?: StreetAddressType.OTHER

    addStreetAddressView(Contact.StreetAddress(null, defaultType))
  }

  /**
   * Only rows whose country is US or CA (any case) are checked; an empty or other country counts
   * as valid. The loop never stops early, so every row's validator runs and each row's type error
   * is cleared first.
   */
  private fun areAddressesValid(): Boolean {
    var isValid = true
    binding.addresses.children.forEach {
      val addressContainer = (it as? DeletableContentView<*>)
      if (addressContainer != null) {
        // A hard cast: every DeletableContentView in addresses is expected to wrap a
        // ContactPhysicalAddressEditView.
        val editView = addressContainer.deletableView as ContactPhysicalAddressEditView
        editView.setAddressTypeError(null)
        val addressData = editView.addressData
        if (addressData != null) {
          val country = addressData.country
          if (!TextUtils.isEmpty(country)) {
            if (country.equals("US", ignoreCase = true) && !UsAddressValidator(editView, false).isValid()
              || country.equals("CA", ignoreCase = true) && !CanadaAddressValidator(
                    editView,
                    false
                ).isValid()) {
              isValid = false
            }
          }
        }
      }
    }
    return isValid
  }

  /**
   * Replaces every phone row; a null list leaves the container empty.
   */
  private fun setPhoneNumbers(phoneNumbers: List<Contact.PhoneNumber>?) {
    binding.phoneNumbers.removeAllViews()
    phoneNumbers?.forEach { addPhoneNumberView(it) }
  }

  /**
   * requestFocus is true only for a row the user adds, so phone numbers loaded from a contact do
   * not open the keyboard.
   */
  private fun addPhoneNumberView(phoneNumber: Contact.PhoneNumber, requestFocus: Boolean = false) {
    val deletableContextView = DeletableContentView<PhoneNumberEditView>(this)

    deletableContextView.deleteButton.setOnClickListener {
      onPhoneNumberRemoved(deletableContextView, it)
    }

    val phoneNumberEditView = PhoneNumberEditView(this).apply {
      fontUtils = this@ContactEditActivity.fontUtils
      contactPhoneNumber = phoneNumber
    }
    deletableContextView.deletableView = phoneNumberEditView

    binding.phoneNumbers.addView(deletableContextView)
    phoneNumberEditView.phoneNumberEditText.setTextColor(ResourcesCompat.getColor(resources, R.color.titles, theme))

    if (requestFocus) {
      showKeyboard(this)
      phoneNumberEditView.phoneNumberEditText.requestFocus()
    }

    // With 2 rows the add button stays visible; the third row hides it.
    binding.addPhoneNumber.visibility =
      if (binding.phoneNumbers.childCount < MAX_ITEMS) View.VISIBLE else View.GONE
    if (binding.phoneNumbers.childCount > 0) {
      binding.addPhoneNumber.setText(R.string.add_another_phone)
    }
  }

  /**
   * Mirrors onStreetAddressRemoved for phone rows: the button returns below MAX_ITEMS and its
   * label resets when no rows remain.
   */
  private fun onPhoneNumberRemoved(
    view: DeletableContentView<*>,
    itemView: View
  ) {
    binding.phoneNumbers.removeView(view)
    binding.addPhoneNumber.isVisible = binding.phoneNumbers.childCount < MAX_ITEMS
    if (binding.phoneNumbers.childCount == 0) {
      binding.addPhoneNumber.setText(R.string.add_phone_number)
    }
  }

  /**
   * Picks the first PhoneType, in enum order, that no row uses yet, else OTHER; the number starts
   * empty, so the phoneNumbers getter ignores the row until something is typed.
   */
  private fun addDefaultPhoneNumber() {
    val defaultType = PhoneType.values()
        .toSet()
        .minus(selectedPhoneTypes)
        .firstOrNull() ?: PhoneType.OTHER

    addPhoneNumberView(Contact.PhoneNumber(null, "", defaultType), true)
  }

  /**
   * The pressed button comes back through onConfirmationResult with the same tag.
   */
  private fun showConfirmDialog(
    @StringRes title: Int,
    @StringRes message: Int,
    @StringRes positiveButton: Int,
    @StringRes negativeButton: Int,
    tag: String
  ) {
    ConfirmationDialog.ConfirmationDialogBuilder()
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(positiveButton)
        .setNegativeButton(negativeButton)
        .show(this, tag)
  }

  /**
   * No buttons are set, and the default tag is not one of those matched in onConfirmationResult,
   * so any result from this alert is ignored there.
   */
  private fun showAlertDialog(
    @StringRes title: Int,
    @StringRes message: Int,
    dialogTag: String = ALERT_DIALOG_FRAGMENT_TAG
  ) {
    ConfirmationDialog.ConfirmationDialogBuilder()
        .setTitle(title)
        .setMessage(message)
        .show(this, dialogTag)
  }

  /**
   * Reuses a picker fragment found under the tag if one exists and creates one otherwise; each
   * call adds another selection subscription that turns picks into ListsSelected actions.
   */
  private fun showListPicker(emailLists: List<String>) {
    val title = resources.getString(R.string.select_lists)
    val listPickerFragment = supportFragmentManager.findFragmentByTag("email_list_picker_dialog_fragment_tag")
        as? EmailListPickerDialogFragment ?: EmailListPickerDialogFragment.newInstance(emailLists, title)

    listPickerFragment.emailListSelections
        .map(::mapListPickerResult)
        .subscribe(viewModel.actions::accept)
        .addTo(disposables)

    listPickerFragment.showNow(
        supportFragmentManager,
        "email_list_picker_dialog_fragment_tag"
    )
  }

  /**
   * Rebuilds the phone and address rows from the contact, so row edits not yet saved are replaced.
   */
  private fun updateContactEditForm(contact: Contact) {
    binding.emailAddress.setText(contact.emailAddress.address)
    binding.firstName.setText(contact.firstName)
    binding.lastName.setText(contact.lastName)
    binding.jobTitle.setText(contact.jobTitle)
    binding.companyName.setText(contact.companyName)
    setPhoneNumbers(contact.phoneNumbers)
    setStreetAddresses(contact.streetAddresses)
  }

  /**
   * Joins the selected list names with commas: lists A and B give "A, B". The error is cleared
   * only when at least one list is selected.
   */
  private fun updateContactListsField(selectedLists: List<EmailList>) {
    val sb = StringBuilder()
    selectedLists.forEach {
      if (!sb.isBlank()) {
        sb.append(", ")
      }
      sb.append(it.name)
    }

    binding.contactListsLayout.hint = if (selectedLists.isEmpty()) {
      getString(R.string.add_lists)
    } else {
      getString(R.string.select_lists)
    }
    binding.contactLists.setText(sb.toString())
    if (selectedLists.isNotEmpty()) {
      binding.contactListsLayout.error = null
    }
  }

  private val emailAddress: String
    get() = binding.emailAddress.text.toString().trim()

  private val firstName: String
    get() = binding.firstName.text.toString().trim()

  private val lastName: String
    get() = binding.lastName.text.toString().trim()

  private val jobTitle: String
    get() = binding.jobTitle.text.toString().trim()

  private val companyName: String
    get() = binding.companyName.text.toString().trim()

  /**
   * Rows with a blank number are dropped, so empty rows never count as changes or get submitted.
   */
  private val phoneNumbers: List<Contact.PhoneNumber>
    get() {
      return binding.phoneNumbers.children.mapNotNull {
        ((it as? DeletableContentView<*>)?.deletableView as? PhoneNumberEditView)
            ?.takeIf { !it.phoneNumber.isBlank() }?.contactPhoneNumber
      }.toList()
    }

  /**
   * Rows whose addressData is null are skipped.
   */
  private val streetAddresses: List<Contact.StreetAddress>
    get() {
      return binding.addresses.children.mapNotNull {
        ((it as? DeletableContentView<*>)?.deletableView as? ContactPhysicalAddressEditView)?.addressData
      }.toList()
    }

  private fun onDeleteConfirmed() {
    viewModel.actions.accept(ContactEditContract.Action.DeleteConfirmed)
  }

  private fun showDeleteConfirmDialog() {
    showConfirmDialog(
        R.string.delete_contact_dialog_title,
        R.string.delete_contact_dialog_message,
        R.string.delete,
        android.R.string.cancel,
        DELETE_CONIFRMATION_TAG
    )
  }

  /**
   * Tags other than the three below are ignored, as are buttons other than the ones tested for.
   */
  override fun onConfirmationResult(
    tag: String,
    actionType: ConfirmationDialog.ConfirmationAction,
    optionalArgument: String?,
    parcelable: Parcelable?
  ) {
    when (tag) {
      DUPLICATE_EMAIL_CONFIRMATION_TAG ->
        if (actionType == ConfirmationDialog.ConfirmationAction.POSITIVE) {
          // The duplicate dialog is built with a DuplicateContactInfo, so this cast holds for that
          // tag.
          val info = parcelable as DuplicateContactInfo
          viewModel.actions.accept(ContactEditContract.Action.DuplicateEmailConfirmed(info.emailAddress))
        } else if (actionType == ConfirmationDialog.ConfirmationAction.NEGATIVE) {
          binding.emailAddress.requestFocus()
        }
      DELETE_CONIFRMATION_TAG ->
        if (actionType == ConfirmationDialog.ConfirmationAction.POSITIVE) {
          onDeleteConfirmed()
        }
      DISCARD_CHANGES_CONFIRMATION_TAG ->
        if (actionType == ConfirmationDialog.ConfirmationAction.POSITIVE) {
          finish()
        }
    }
  }

  /**
   * The message goes into the result intent under KEY_TOAST_MESSAGE so the caller can show it once
   * this screen has finished.
   */
  private fun finishWithToast(message: SnackbarHelper.Message, isDeleting: Boolean) {
    val intent = Intent()
    intent.putExtra(KEY_TOAST_MESSAGE, message)
    // 1120 tells the caller that the contact was deleted
    setResult(if (isDeleting) 1120 else Activity.RESULT_OK, intent)
    finish()
  }

  private fun isDeleteAvailable(state: ContactEditContract.State): Boolean = state.isEditing

  private fun getValidationErrors(state: ContactEditContract.State): List<ContactEditContract.ValidationError> =
    state.validationErrors

  private fun isContactSaved(state: ContactEditContract.State): Boolean = state.isContactLoaded

  /**
   * Called only after the isContactSaved filter, so it relies on contact being non-null whenever
   * isContactLoaded is true.
   */
  private fun getContact(state: ContactEditContract.State): Contact = state.contact!!

  /**
   * Keeps the order of emailLists; a selected id with no matching list is dropped.
   */
  private fun selectedListsOf(state: ContactEditContract.State): List<EmailList> =
    state.emailLists.filter { it.id in state.selectedListIds }

  /**
   * The text mappers turn each CharSequence into a String so distinctUntilChanged compares content
   * rather than the object emitted.
   */
  private fun emailText(text: CharSequence): String = text.toString()

  /**
   * Ignores its input and always returns an empty string.
   */
  private fun blankText(text: String): String = ""

  private fun firstNameText(text: CharSequence): String = text.toString()

  private fun lastNameText(text: CharSequence): String = text.toString()

  private fun companyNameText(text: CharSequence): String = text.toString()

  private fun jobTitleText(text: CharSequence): String = text.toString()

  /**
   * The reactivation title applies only while editing; a new contact always gets the add title.
   */
  private fun titleResForState(state: ContactEditContract.State): Int = when {
    state.isEditing && state.isReactivation -> R.string.contact_reactivate_title
    state.isEditing -> R.string.contact_edit_title
    else -> R.string.contact_add_title
  }

  private fun mapMoreInfoToggle(unit: Unit): ContactEditContract.Action.ToggleMoreInfo = ContactEditContract.Action.ToggleMoreInfo

  private fun mapListPickerResult(result: EmailListSelection): ContactEditContract.Action.ListsSelected =
    ContactEditContract.Action.ListsSelected(
        result.selectedLists, result.allLists
    )

  private fun isMoreInfoChecked(state: ContactEditContract.State): Boolean = state.isMoreInfoExpanded

  private fun isLoading(state: ContactEditContract.State): Boolean = state.isLoading

  /**
   * True for any new contact; for an existing one, only once it has loaded.
   */
  private fun isFormVisible(state: ContactEditContract.State): Boolean = state.isContactLoaded || !state.isExistingContact

  private fun isRetryVisible(state: ContactEditContract.State): Boolean = state.isRetryVisible

  private fun isExistingContact(state: ContactEditContract.State): Boolean = state.isExistingContact

  private fun toEditAction(state: ContactEditContract.State): ContactEditContract.Action.EmailEntered =
    ContactEditContract.Action.EmailEntered(state.contactId!!)

  /**
   * The first branch covers an existing contact with neither lists nor contact loaded and sends
   * EmailEntered then Initialize. Missing lists alone send Initialize, a missing contact alone
   * sends EmailEntered, and when nothing is missing no action is sent.
   */
  private fun retryActions(state: ContactEditContract.State): ObservableSource<ContactEditContract.Action> =
    when {
      state.isExistingContact && state.emailLists.isEmpty() && !state.isContactLoaded -> Observable.just(
          ContactEditContract.Action.EmailEntered(state.contactId!!),
          ContactEditContract.Action.Initialize
      )
      state.emailLists.isEmpty() -> Observable.just(ContactEditContract.Action.Initialize)
      state.isExistingContact && !state.isContactLoaded -> Observable.just(ContactEditContract.Action.EmailEntered(state.contactId!!))
      else -> Observable.empty()
    }

  /**
   * Any extracted emoji yields the no-emoji message, otherwise an empty string; the three
   * functions below work the same way.
   */
  private fun firstNameEmojiError(firstName: String): String =
    if (firstName.extractEmojis().length > 0) getString(R.string.error_no_emojis) else ""

  private fun lastNameEmojiError(firstName: String): String =
    if (firstName.extractEmojis().length > 0) getString(R.string.error_no_emojis) else ""

  private fun companyNameEmojiError(firstName: String): String =
    if (firstName.extractEmojis().length > 0) getString(R.string.error_no_emojis) else ""

  private fun jobTitleEmojiError(firstName: String): String =
    if (firstName.extractEmojis().length > 0) getString(R.string.error_no_emojis) else ""
}

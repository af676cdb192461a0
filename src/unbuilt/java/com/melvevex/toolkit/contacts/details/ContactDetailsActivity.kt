/*
 * Shows one contact's details. onCreate injects dependencies, builds the view model, wires the
 * views and sends LoadContact only on a fresh launch. The view model's state stream drives the
 * progress, retry and details visibility, the header text, the tabs and the one-time edit menu,
 * and each new contact id is sent back as SelectContactId. Effects either show an error
 * notification or close the screen after a delete. Edit runs through a result launcher, and every
 * subscription shares one CompositeDisposable that is disposed in onDestroy.
 */
package com.melvevex.toolkit.contacts.details

import analytics.Analytics
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.melvevex.appgateway.contacts.Contact
import com.melvevex.toolkit.R
import com.melvevex.toolkit.contacts.ContactEditActivity
import com.google.android.material.tabs.TabLayoutMediator
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.view.visibility
import contactdetails.ContactDetailsPagerAdapter
import contactdetails.ContactDetailsReactor.Action
import contactdetails.ContactDetailsReactor.ContactDetailsEffect
import contactdetails.ContactDetailsViewModel
import databinding.ActivityContactDetailsBinding
import di.InjectableActivity
import fonts.FontUtils
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import javax.inject.Inject
import manager.ContactManager
import preferences.AppPreferences
import utils.InAppNotification

class ContactDetailsActivity : AppCompatActivity(), InjectableActivity {

    companion object {
        /**
         * contactId should be non-null for a fresh launch, because onCreate unwraps this extra
         * with !!.
         */
        fun start(context: Context, contactId: String?) {
            context.startActivity(Intent(context, ContactDetailsActivity::class.java).apply {
                putExtra("contact_id_key", contactId)
            })
        }
    }

    @Inject
    lateinit var contactManager: ContactManager
    @Inject
    lateinit var preferences: AppPreferences
    @Inject
    lateinit var analytics: Analytics
    @Inject
    lateinit var fontUtils: FontUtils

    /**
     * The factory reads the injected analytics and contactManager fields, so the lazy view model
     * must not be touched before inject() runs in onCreate.
     */
    private val viewModel: ContactDetailsViewModel by viewModels {
        viewModelFactory {
            initializer {
                ContactDetailsViewModel(createSavedStateHandle(), analytics, contactManager)
            }
        }
    }

    private lateinit var binding: ActivityContactDetailsBinding
    private lateinit var resultLauncher: ActivityResultLauncher<Intent>
    /**
     * Kept so setupTabs can detach the previous mediator before it attaches a new one.
     */
    private var tabMediator: TabLayoutMediator? = null

    private val disposables = CompositeDisposable()

    public override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme_DialogWhenSmallestWidth600dp)

        // Runs first so the injected fields are set before anything builds the view model.
        getDefaultComponent().inject(this)

        super.onCreate(savedInstanceState)

        binding = ActivityContactDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        fontUtils.applyHeaderFont(binding.contactDetailName)
        fontUtils.applyFont(binding.contactDetailSecondary, FontUtils.FontSize.REGULAR)

        // The launcher is registered inside onCreate because result launchers have to be
        // registered before the activity starts.
        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handleEditResult(it)
        }

        binding.toolbar.apply {
            setNavigationIcon(R.drawable.ic_arrow_back)
            setNavigationOnClickListener {
                finish()
            }
        }

        // Retry re-sends SelectContactId for the current id. The filter drops clicks while no id
        // is known, which keeps the !! in map from failing.
        binding.retry.clicks()
            .filter {
                viewModel.currentState.hasContactId
            }
            .map {
                Action.SelectContactId(viewModel.currentState.contactId!!)
            }
            .subscribe(viewModel.actions::accept)
            .addTo(disposables)

        bindState()

        observeEffects()

        // On recreation the existing view model state is reused, so the contact is only loaded on
        // a fresh launch.
        if (savedInstanceState == null) {
            viewModel.actions.accept(Action.LoadContact(intent.getStringExtra("contact_id_key")!!))
        }
    }

    override fun onDestroy() {
        // Releases the launcher registration, and disposing the subscriptions stops callbacks into
        // a destroyed activity.
        resultLauncher.unregister()

        disposables.dispose()

        InAppNotification.dismiss(this)

        super.onDestroy()
    }

    /**
     * Called once through take(1) in bindState. Calling it again would inflate the menu a second
     * time and add a second click subscription.
     */
    private fun setupToolbarMenu() {
        binding.toolbar.inflateMenu(R.menu.frag_contact_detail)
        binding.toolbar.menu.findItem(R.id.action_edit).clicks()
            .map {
                // state as it is at the moment of the click
                viewModel.reactor.currentState
            }
            .filter {
                // Edit clicks that arrive before a contact is loaded are ignored.
                it.isContactLoaded
            }
            .subscribe {
                resultLauncher.launch(
                    ContactEditActivity.createIntent(
                        this,
                        it.contactId!!
                    )
                )
            }
            .addTo(disposables)
    }

    /**
     * RESULT_OK shows the message passed under "toast_message_key", if there is one. 1120 forwards
     * the result to this screen's caller and closes. Any other code is ignored.
     */
    private fun handleEditResult(result: ActivityResult) {
        when (result.resultCode) {
            Activity.RESULT_OK -> {
                result.data?.let { resultData ->
                    if (resultData.hasExtra("toast_message_key")) {
                        InAppNotification.showMessage(
                            this,
                            resultData.getSerializableExtra(
                                "toast_message_key"
                            ) as InAppNotification.Message
                        )
                    }
                }
            }
            1120 -> {
                // Passes on the same data Intent, so the caller receives whatever the edit screen
                // returned.
                setResult(1120, result.data)
                finish()
            }
        }
    }

    private fun showContactDetails(contact: Contact) {
        // Trimming drops the stray space when a name part is empty. For example, first "" and last
        // "Lee" gives " Lee", which becomes "Lee".
        binding.contactDetailName.text =
            "${contact.firstName} ${contact.lastName}".trim()
        binding.contactDetailName.visibility =
            if (binding.contactDetailName.text.isNullOrEmpty()) View.GONE else View.VISIBLE

        val emailAddress = contact.emailAddress.trim()
        val jobTitle = contact.jobTitle.trim()
        binding.contactDetailSecondary.text = if (emailAddress.isNullOrEmpty() ||
            jobTitle.isNullOrEmpty()
        ) {
            "$emailAddress $jobTitle"
        } else {
            "$emailAddress | $jobTitle"
        }.trim()

        binding.contactDetailSecondary.visibility =
            if (binding.contactDetailSecondary.text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun observeEffects() {
        // FetchContactError shows a generic error notification, and DeleteSuccessful closes the
        // screen.
        viewModel.effect.subscribe {
            when (it) {
                is ContactDetailsEffect.FetchContactError -> {
                    InAppNotification.showNotification(this, R.string.error_generic, InAppNotification.Type.ERROR)
                }
                is ContactDetailsEffect.DeleteSuccessful -> {
                    finish()
                }
            }
        }.addTo(disposables)
    }

    /**
     * Each stream uses distinctUntilChanged, so a view is updated only when its own slice of state
     * changes, not on every state emission.
     */
    private fun bindState() {
        viewModel.state
            .map {
                it.isLoading
            }
            .distinctUntilChanged()
            .subscribe(binding.progress.visibility())
            .addTo(disposables)

        // Each distinct contact id rebuilds the tabs and then sends SelectContactId. A repeated
        // emission with the same id does neither.
        viewModel.state
            .filter {
                it.hasContactId
            }
            .map {
                it.contactId!!
            }
            .distinctUntilChanged()
            .doOnNext {
                setupTabs(it)
            }
            .map {
                Action.SelectContactId(it)
            }
            .subscribe(viewModel.actions::accept)
            .addTo(disposables)

        // take(1) ends this subscription after the first loaded state, so the toolbar menu is set
        // up exactly once.
        viewModel.state
            .filter {
                it.isContactLoaded
            }
            .map {
                it.contact
            }
            .take(1)
            .subscribe {
                setupToolbarMenu()
            }.addTo(disposables)

        // The header is redrawn whenever the loaded contact differs by equals from the last one
        // shown.
        viewModel.state
            .filter {
                it.isContactLoaded
            }
            .map {
                it.contact!!
            }
            .distinctUntilChanged()
            .subscribe {
                showContactDetails(it)
            }.addTo(disposables)

        viewModel.state
            .map {
                it.isError
            }
            .distinctUntilChanged()
            .subscribe(
                binding.retryLayout.visibility()
            )
            .addTo(disposables)

        viewModel.state
            .map {
                it.isContactLoaded
            }
            .distinctUntilChanged()
            .subscribe(
                binding.contactDetails.visibility()
            )
            .addTo(disposables)
    }

    /**
     * Replaces the pager adapter for the new id. Tab titles are looked up by
     * Page.values()[position], so the adapter's page order must match the enum's declaration
     * order.
     */
    private fun setupTabs(contactId: String) {
        binding.viewPager.adapter = ContactDetailsPagerAdapter(this, contactId)

        // Detaching the old mediator first stops two mediators from driving the same TabLayout and
        // ViewPager.
        tabMediator?.detach()

        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = when (ContactDetailsPagerAdapter.Page.values()[position]) {
                ContactDetailsPagerAdapter.Page.CONTACT_DETAILS -> getString(R.string.contact_details_label)
                ContactDetailsPagerAdapter.Page.EMAIL_LISTS -> getString(R.string.contact_detail_list_label)
                ContactDetailsPagerAdapter.Page.ENGAGEMENT -> getString(R.string.contact_details_engagement_label)
            }
        }.also {
            it.attach()

            // Stored so the next id change can detach this mediator.
            tabMediator = it
        }
    }
}

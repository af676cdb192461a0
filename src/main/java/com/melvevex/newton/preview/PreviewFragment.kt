/*
 * Shows HTML in a WebView with mobile and desktop layouts, a recipient picker in an end-side
 * drawer, and a dialog that turns the previewed template into an email. onViewCreated binds the
 * view and takes the contract from CampaignViewModel. It then calls bindTabs, bindViewModel and
 * bindCampaignState, which feed UI events into viewModel.actions and render viewModel.state and
 * viewModel.effects; the Initialize action is sent only after all of them are subscribed. The
 * WebView never follows clicked links itself; handleUri routes each one. All subscriptions share
 * one CompositeDisposable, which is cleared together with the loading overlay in onDestroyView.
 */
package com.melvevex.newton.preview

import analytics.CompositeAnalytics
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.addCallback
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import campaign.content.CampaignManager
import com.melvevex.newton.editor.EditorViewModel
import render.template.DocumentRenderer
import com.melvevex.newton.preview.PreviewContract.PreviewAction
import com.melvevex.newton.preview.PreviewContract.PreviewEffect
import com.melvevex.newton.preview.PreviewContract.PreviewState
import com.melvevex.ui.CTCTAlertDialogFragment
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.view.visibility
import components.LoadingOverlay
import components.PreviewAdapter
import components.PreviewData
import components.PreviewRecipient
import components.PreviewType
import databinding.PreviewBinding
import designsystem.ComposeSurface
import drawerbindings.drawerOpener
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import javax.inject.Inject
import app.library.upload.UploadRepository
import app.util2.AppLog as Logger
import resources.R
import tabbindings.tabSelector
import theme.SelectedTabColor
import app.setup.getActivityComponent
import io.reactivex.rxjava3.subjects.PublishSubject
import preview.CampaignViewModel
import preview.PromptCampaignNameDialog
import app.resources.ResourceMessenger
import util.isEdgeToEdgeEnabled
import util.openWebPage

/**
 * Also receives results from CTCTAlertDialogFragment through onDialogFragmentAction, which only
 * acts on the create-email tag.
 */
class PreviewFragment :
    Fragment(R.layout.fragment_preview),
    CTCTAlertDialogFragment.OnDialogFragmentActionListener {

    /**
     * Non-null only between onViewCreated and onDestroyView; the binding getter below throws
     * outside that window.
     */
    private var _binding: PreviewBinding? = null
    /**
     * Assigned from previewViewModel.stateHolder in onViewCreated, so every bind method must run
     * after that assignment.
     */
    private lateinit var viewModel: PreviewContract

    /**
     * Filled by restoreTemplateId and written back in onSaveInstanceState, so it survives
     * recreation; it is read when selecting a template and when submitting an email.
     */
    private var templateId: String? = null

    /**
     * The injected fields are set in onAttach, before the lazy previewViewModel factory first
     * reads them in onViewCreated.
     */
    @Inject lateinit var analytics: CompositeAnalytics
    @Inject lateinit var campaignManager: CampaignManager
    @Inject lateinit var templateStore: UploadRepository
    @Inject lateinit var campaignChangedSubject: PublishSubject<Unit>

    private lateinit var drawerToggle: ActionBarDrawerToggle

    private val disposables = CompositeDisposable()

    /**
     * The factory runs only when no CampaignViewModel exists yet for this fragment, so the
     * injected dependencies are captured once and reused across view recreation.
     */
    private val previewViewModel: CampaignViewModel by viewModels {
        viewModelFactory {
            initializer {
                CampaignViewModel(
                    analytics,
                    campaignManager,
                    campaignChangedSubject,
                )
            }
        }
    }
    /**
     * Scoped to the activity, so the fragment reads the same document the editor screen holds.
     */
    private val editorViewModel: EditorViewModel by activityViewModels()

    /**
     * Created with the fragment rather than the view, so it outlives a destroyed view and is
     * reattached to each new RecyclerView in onViewCreated.
     */
    private val previewAdapter = PreviewAdapter()

    // Full-screen overlay shown while the preview is loading
    private var overlayView: ComposeView? = null

    private val binding: PreviewBinding
        get() {
            return _binding!!
        }

    /**
     * Builds the two tabs, then routes tab, toolbar, recipient and dialog events into
     * viewModel.actions.
     */
    private fun bindTabs() {
        binding.tabs.run {
            setTabTextColors(Color.parseColor("#ae333333"), SelectedTabColor.toArgb())

            // Mobile Tab
            newTab()
                .apply {
                    // Tabs are added in the same order that tabIndex assumes: mobile at position 0
                    // and desktop at position 1.
                    setText(R.string.mobile)
                    // The tag carries the PreviewType back to the selection listener, which casts
                    // it.
                    tag = PreviewType.MOBILE
                }.also { addTab(it) }

            // Desktop Tab
            newTab()
                .apply {
                    setText(R.string.desktop)
                    tag = PreviewType.DESKTOP
                }.also { addTab(it) }
        }

        // Applies the mobile layout before any state arrives, so the WebView already has settings
        // when the first html loads.
        configureWebView(PreviewType.MOBILE)

        binding.tabs.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // When state moves the selected tab through tabSelector, this listener also
                    // sends SelectType; distinctUntilChanged on previewType stops that round trip
                    // from reconfiguring the WebView twice.
                    viewModel.actions.accept(PreviewAction.SelectType(tab.tag as PreviewType))
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                }

                // Reselection sends the same action, so tapping the current tab still reaches the
                // view model.
                override fun onTabReselected(tab: TabLayout.Tab) {
                    viewModel.actions.accept(PreviewAction.SelectType(tab.tag as PreviewType))
                }
            },
        )

        // Button bindings
        binding.run {
            toolbar
                .menu
                .findItem(R.id.action_preview_options)
                .clicks()
                .map { PreviewAction.OpenPreviewOptions }
                .subscribe(viewModel.actions)
                .addTo(disposables)

            toolbar
                .menu
                .findItem(R.id.action_select_template)
                .clicks()
                .map { selectTemplateAction() }
                .subscribe(viewModel.actions)
                .addTo(disposables)

            // Each click on the drawer's apply button becomes a Close action.
            recipients.apply.clicks()
                .map { it.toCloseEvent() }
                .subscribe(viewModel.actions)
                .addTo(disposables)
        }

        previewAdapter.setOnItemClick { viewModel.actions.accept(PreviewAction.ToggleRecipient(it)) }

        // Dialog for naming the email created from the previewed template
        binding.composeView.run {
            // The composition, and so the DisposableEffect subscription inside it, is torn down
            // when the view tree lifecycle is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // The three values are saved across configuration changes, so an open dialog keeps
                // its name and error after rotation.
                val dialogName = rememberSaveable { mutableStateOf("") }
                val showDialog = rememberSaveable { mutableStateOf(false) }
                val dialogError = rememberSaveable { mutableStateOf("") }

                // The Unit key subscribes once for the composition's lifetime; onDispose disposes
                // that subscription.
                DisposableEffect(Unit) {
                    val disposable =
                        viewModel.effects.subscribe { effect ->
                            if (effect is PreviewEffect.ShowCreateEmailDialog) {
                                // The effect carries an optional string resource id; without one,
                                // the error is shown as an empty string.
                                dialogError.value = effect.errorMessage?.let { getString(it) } ?: ""
                                dialogName.value = effect.name
                                showDialog.value = true
                            }
                        }
                    onDispose { disposable.dispose() }
                }

                ComposeSurface {
                    if (showDialog.value) {
                        PromptCampaignNameDialog(
                            dialogName.value,
                            dialogError.value,
                            { dialogError.value = "" },
                            { showDialog.value = false },
                            { name ->
                                showDialog.value = false
                                viewModel.actions.accept(PreviewAction.SubmitEmail(name, templateId!!))
                            },
                            { showDialog.value = false },
                        )
                    }
                }
            }
        }
    }

    /**
     * Switches the WebView between a fixed-width, unzoomable mobile layout and a full-width,
     * zoomable desktop layout.
     */
    private fun configureWebView(type: PreviewType) {
        if (type == PreviewType.DESKTOP) {
            binding.webView.settings.apply {
                useWideViewPort = false
                setSupportZoom(true)
                // Desktop enables pinch zoom and overview mode so a wide page starts zoomed out to
                // fit.
                builtInZoomControls = true
                displayZoomControls = true
                loadWithOverviewMode = true
                layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
            }
            binding.webView.apply {
                val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                setLayoutParams(layoutParams)
            }
        } else {
            binding.webView.settings.apply {
                useWideViewPort = true
                setSupportZoom(false)
                builtInZoomControls = false
                displayZoomControls = false
                loadWithOverviewMode = false
                layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
            }
            binding.webView.apply {
                // Uses the 414dp width unless it exceeds the screen. At density 2.625 that is 1086
                // px, which is wider than a 1080 px screen, so the width becomes MATCH_PARENT; at
                // density 2.0 it is 828 px, which is kept.
                val width =
                    if (webViewWidthPx() > resources.displayMetrics.widthPixels) {
                        ViewGroup.LayoutParams.MATCH_PARENT
                    } else {
                        webViewWidthPx()
                    }
                val layoutParams = LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT)
                setLayoutParams(layoutParams)
            }

            // Fixes the initial scale only for mobile; the desktop branch leaves scaling to
            // overview mode.
            binding.webView.setInitialScale(100)
        }

        // A new client is set on every call, replacing the previous one.
        binding.webView.setWebViewClient(
            object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    request: WebResourceRequest?,
                ): Boolean {
                    if (request != null) {
                        handleUri(request.url)
                    }
                    // Returning true for every request, including a null one, keeps the WebView on
                    // the loaded html, so links never navigate it.
                    return true
                }
            },
        )
    }

    /**
     * The order of checks matters: tel and mailto come first, and the document check runs before
     * the http check, so an https link whose last segment ends in .pdf opens a chooser instead of
     * a web page.
     */
    private fun handleUri(uri: Uri) {
        val uriString = uri.toString()
        if (uriString.startsWith("tel:", true)) {
            dialPhone(uri)
        } else if (uriString.startsWith("mailto:", true)) {
            sendEmail(uri)
        } else if (uri.lastPathSegment.isDocumentLink()) {
            openDocument(uri)
        } else if (
            URLUtil.isHttpsUrl(uriString) ||
            URLUtil.isHttpUrl(uriString)
        ) {
            // http and https links that are not documents open inside the app rather than in an
            // external browser.
            requireActivity().openWebPage(uriString, inExternalBrowser = false)
        } else {
            Logger.warn("Unhandled link : $uri")
        }
    }

    /**
     * A null or blank segment is never a document; the suffix checks ignore case.
     */
    private fun String?.isDocumentLink() =
        !this.isNullOrBlank() &&
            (
                this.endsWith(".pdf", true) ||
                    endsWith(".doc", true) ||
                    this.endsWith("docx", true)
            )

    private fun dialPhone(uri: Uri) {
        try {
            // Each handler catches ActivityNotFoundException and only logs it, so a missing app
            // leaves the preview unchanged.
            startActivity(Intent(Intent.ACTION_DIAL, uri))
        } catch (e: ActivityNotFoundException) {
            Logger.logErrorWithException(e, "Fail to open phone dialer : $uri")
        }
    }

    private fun sendEmail(uri: Uri) {
        try {
            startActivity(Intent.createChooser(Intent(Intent.ACTION_SENDTO, uri), "Send Email"))
        } catch (e: ActivityNotFoundException) {
            Logger.logErrorWithException(e, "Fail to open email link : $uri")
        }
    }

    private fun openDocument(uri: Uri) {
        try {
            val intent = Intent.createChooser(Intent(Intent.ACTION_VIEW, uri), "Open document")
            // The flag is set on the chooser intent, not on the inner view intent.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.logErrorWithException(e, "Fail to open document link : $uri")
        }
    }

    /**
     * Maps the Unit from a click emission to a Close action.
     */
    private fun Unit.toCloseEvent() = PreviewAction.Close

    /**
     * Splits state into one stream per field; distinctUntilChanged re-renders a field only when
     * its value changes.
     */
    private fun bindViewModel() {
        viewModel.state
            .map { it.loading }
            .distinctUntilChanged()
            .subscribe(::toggleOverlay)
            .addTo(disposables)

        viewModel.state
            .map { it.previewType }
            .distinctUntilChanged()
            .subscribe(::applyPreviewType)
            .addTo(disposables)

        // Turns the type into a tab position so that tabSelector can select it.
        viewModel.state
            .map { tabIndex(it.previewType) }
            .distinctUntilChanged()
            .subscribe(binding.tabs.tabSelector())
            .addTo(disposables)

        viewModel.state
            .map { it.previewOptionsEnabled }
            .distinctUntilChanged()
            .subscribe(::setPreviewOptionsMenuVisible)
            .addTo(disposables)

        viewModel.state
            .map { it.selectTemplateEnabled }
            .subscribe(::setSelectTemplateMenuVisible)
            .addTo(disposables)

        // The empty html of the state before Initialize is skipped; a recreated view loads the html
        // the state already holds, and distinctUntilChanged avoids reloading the same markup.
        viewModel.state
            .map { it.html }
            .filter { it.isNotEmpty() }
            .distinctUntilChanged()
            .subscribe(::loadHtml)
            .addTo(disposables)

        // The adapter diffs the new list against the one it already holds.
        viewModel.state
            .map { it.recipients }
            .distinctUntilChanged()
            .subscribe(::submitRecipients)
            .addTo(disposables)

        viewModel.state
            .map { it.previewingAsVisible }
            .distinctUntilChanged()
            .subscribe(binding.previewingAs.visibility())
            .addTo(disposables)

        // Builds the text from the selected recipients; showPreviewingAs skips the empty case.
        viewModel.state
            .map { it.describeRecipients() }
            .distinctUntilChanged()
            .subscribe(::showPreviewingAs)
            .addTo(disposables)

        viewModel.state
            .map { it.drawerOpen }
            .skip(1)
            .distinctUntilChanged()
            .subscribe(binding.drawerLayout.drawerOpener(Gravity.END))
            .addTo(disposables)
    }

    private fun loadHtml(html: String) {
        // A null base URL and explicit UTF-8 encoding are used; link clicks still go through the
        // client set in configureWebView.
        binding.webView.loadDataWithBaseURL(null, html, "text/html; charset=utf-8", Charsets.UTF_8.name(), null)
    }

    private fun showPreviewingAs(text: String) {
        // With no selected recipients, describeRecipients yields exactly the format with an empty
        // string, so this returns early and leaves the previous text in place.
        if (text.isBlank() ||
            text == getString(R.string.previewing_as, "")
        ) {
            return
        }
        val spannableStringBuilder = SpannableStringBuilder(text)
        // Bold everything after the first 15 characters
        spannableStringBuilder.setSpan(StyleSpan(Typeface.BOLD), 15, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        binding.previewingAs.text = spannableStringBuilder
    }

    /**
     * Each selected recipient becomes its name followed by its email in parentheses; distinct
     * drops identical entries, so two selections with the same name and email show once, joined by
     * ", ".
     */
    private fun PreviewState.describeRecipients() =
        getString(
            R.string.previewing_as,
            selectedRecipients.map { recipient ->
                "${recipient.contact.name} (${recipient.contact.email ?: "is not blank"})"
            }.distinct().joinToString(", "),
        )

    private fun submitRecipients(list: List<PreviewRecipient>) {
        previewAdapter.submitList(list)
    }

    private fun toggleOverlay(show: Boolean) {
        if (show) showComposeOverlay() else removeOverlay()
    }

    /**
     * The overlay is attached to the activity's content view, which outlives this fragment's view,
     * so it must be detached explicitly here.
     */
    private fun removeOverlay() {
        overlayView?.let { view ->
            (view.parent as? ViewGroup)?.removeView(view)
        }
        overlayView = null
    }

    private fun showComposeOverlay() {
        // Clears any earlier overlay first, so repeated true values never stack two overlays.
        removeOverlay()

        // Without an activity, no overlay is added and overlayView stays null.
        val parent = activity?.findViewById<FrameLayout>(android.R.id.content) ?: return
        val composeView = ComposeView(requireContext())
        composeView.setContent {
            LoadingOverlay()
        }

        // Attaching to android.R.id.content makes the overlay cover the whole screen, including
        // the toolbar.
        overlayView = composeView
        parent.addView(
            composeView,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
            ),
        )
    }

    private fun applyPreviewType(previewType: PreviewType) {
        configureWebView(previewType)
    }

    /**
     * The exhaustive when fails to compile if PreviewType gains a value without a position.
     */
    private fun tabIndex(type: PreviewType) =
        when (type) {
            PreviewType.MOBILE -> 0
            PreviewType.DESKTOP -> 1
        }

    private fun setPreviewOptionsMenuVisible(enabled: Boolean) {
        binding.toolbar.menu.findItem(R.id.action_preview_options).isVisible = enabled
    }

    private fun setSelectTemplateMenuVisible(enabled: Boolean) {
        binding.toolbar.menu.findItem(R.id.action_select_template).isVisible = enabled
    }

    // Mobile preview width: 414dp in pixels
    private fun webViewWidthPx(): Int {
        return (414 * resources.displayMetrics.density).toInt()
    }

    /**
     * Handles one-shot effects. The create-email dialog effect is consumed by the compose view's
     * own subscription to the same stream, so it is ignored here.
     */
    private fun bindCampaignState() {
        viewModel.effects
            .subscribe { event ->
                when (event) {
                    is PreviewEffect.ShowCreateEmailDialog -> {
                        // Handled by the dialog in the compose view
                    }

                    is PreviewEffect.Finish -> {
                        // Returns RESULT_OK with the campaign and activity ids as extras, then
                        // finishes the hosting activity, not just this fragment.
                        requireActivity().let {
                            it.setResult(
                                Activity.RESULT_OK,
                                Intent().putExtra(
                                    "campaignId",
                                    event.campaignId,
                                ).putExtra("activityId", event.activityId),
                            )
                            it.finish()
                        }
                    }

                    is PreviewEffect.ShowError -> {
                        // The effect carries a string resource id, which is resolved here before
                        // display.
                        ResourceMessenger.show(requireActivity(), ResourceMessenger.Message(getString(event.message), ResourceMessenger.Type.ERROR))
                    }
                }
            }.addTo(disposables)
    }

    companion object {
        /**
         * The Bundle keys must match the ones onViewCreated and restoreTemplateId read. templateId
         * is always put, even when it is null.
         */
        fun newInstance(
            html: String,
            showPreviewOptions: Boolean = false,
            showSelectTemplate: Boolean = false,
            templateId: String? = null,
            screenTitle: String? = null,
            templateName: String? = null,
        ) = PreviewFragment().apply {
            arguments =
                Bundle().apply {
                    putString("preview_html", html)
                    putBoolean("show_preview_options", showPreviewOptions)
                    putBoolean("show_select_template", showSelectTemplate)
                    putString("templateId", templateId)
                    putString("screenTitle", screenTitle)
                    putString("template_name", templateName)
                }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must run before onViewCreated touches previewViewModel, whose factory reads the injected
        // fields.
        getActivityComponent().injectPreview(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the overlay before the view goes, because it hangs off the activity's view.
        removeOverlay()
        // clear keeps the composite usable, so a recreated view can add its subscriptions to it
        // again.
        disposables.clear()
        _binding = null // Clear reference
    }

    /**
     * Saved state, when present, replaces the arguments entirely. A key present with a null value
     * becomes "". Because newInstance always writes the key, a null templateId argument ends up as
     * "".
     */
    private fun restoreTemplateId(savedInstanceState: Bundle?) {
        (savedInstanceState ?: arguments)?.also { bundle ->
            if (bundle.containsKey("templateId")) {
                this@PreviewFragment.templateId = bundle.getString("templateId") ?: ""
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("templateId", templateId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        _binding = PreviewBinding.bind(view)

        val showPreviewOptions = arguments?.getBoolean("show_preview_options") ?: false
        val showSelectTemplate = arguments?.getBoolean("show_select_template") ?: false
        // A missing key reads as false, so the editor document is used only when the key is set to
        // true.
        val isFromEditor = arguments?.getBoolean("read_campaign_document_from_editor_view_model") ?: false
        val screenTitle = arguments?.getString("screenTitle") ?: getString(R.string.preview)
        val templateName = arguments?.getString("template_name")

        restoreTemplateId(savedInstanceState)
        // Inset handling is installed only when edge-to-edge is on; otherwise the layout keeps its
        // default padding.
        if (isEdgeToEdgeEnabled()) {
            ViewCompat.setOnApplyWindowInsetsListener(binding.keyboardSpacer) { _, insets ->
                val systemBarsAndIme = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars() or
                        WindowInsetsCompat.Type.ime(),
                )
                val navBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
                // The container is padded by the navigation bars on all four sides.
                binding.insetsContainer.updatePadding(
                    left = navBars.left,
                    top = navBars.top,
                    right = navBars.right,
                    bottom = navBars.bottom,
                )
                // The spacer height comes from the top inset of the system bars and IME combined.
                binding.keyboardSpacer.layoutParams.height = systemBarsAndIme.top
                // Return CONSUMED so child views don't handle insets again
                WindowInsetsCompat.CONSUMED
            }
        }

        binding.run {
            toolbar.run {
                // The toolbar's up button and the back callback below both pop the fragment back
                // stack.
                setNavigationOnClickListener { parentFragmentManager.popBackStack() }
                title = screenTitle
                inflateMenu(R.menu.menu_preview)
            }

            titleTemplate.run {
                // A null or blank template name hides the title view entirely.
                visibility = if (templateName.isNullOrBlank()) View.GONE else View.VISIBLE
                text = templateName
            }
            recipients.recyclerView.let {
                it.adapter = previewAdapter
                it.layoutManager = LinearLayoutManager(requireContext())
            }
        }

        viewModel = previewViewModel.stateHolder

        // Locked closed, the drawer cannot be swiped open, so only state changes through
        // drawerOpener open it.
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        drawerToggle =
            object : ActionBarDrawerToggle(
                requireActivity(),
                binding.drawerLayout,
                R.string.preview_options_drawer,
                R.string.preview_options_drawer,
            ) {
                // Closing the drawer by any means sends Close and tracks the preview screen again.
                override fun onDrawerClosed(drawerView: View) {
                    super.onDrawerClosed(drawerView)
                    requireActivity().invalidateOptionsMenu()
                    analytics.trackScreen("S:Preview")
                    viewModel.actions.accept(PreviewAction.Close)
                }

                override fun onDrawerOpened(drawerView: View) {
                    super.onDrawerOpened(drawerView)
                    requireActivity().invalidateOptionsMenu()
                }
            }
        binding.drawerLayout.addDrawerListener(drawerToggle)
        // Dims the content behind the open drawer with a half-transparent black scrim.
        binding.drawerLayout.setScrimColor(Color.argb(128, 0, 0, 0))

        // The three binders must run after viewModel is assigned, and before Initialize so that
        // its resulting state and effects are observed.
        bindTabs()
        bindViewModel()
        bindCampaignState()

        // Initialize is sent only when consumeFirstLoad returns true. Otherwise the view model's
        // existing state drives a recreated view through the streams above.
        if (previewViewModel.consumeFirstLoad()) {
            // Saved state is checked first, then the arguments.
            val html = savedInstanceState?.getString("preview_html")
                ?: arguments?.getString("preview_html")
            val documentDetailsFromEditor = if (isFromEditor) {
                // Without an editor document, documentDetailsFromEditor stays null even when
                // isFromEditor is true.
                editorViewModel.document?.let { document ->
                    PreviewData(
                        document.name,
                        DocumentRenderer(document.document, document.template).render(),
                    )
                }
            } else {
                null
            }

            viewModel.actions.accept(
                PreviewAction.Initialize(
                    html,
                    documentDetailsFromEditor,
                    showPreviewOptions,
                    showSelectTemplate,
                ),
            )
        }

        // Tied to the fragment's lifecycle, this callback pops the back stack rather than letting
        // the activity handle back.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            parentFragmentManager.popBackStack()
        }
    }

    private fun selectTemplateAction() = PreviewAction.SelectTemplate(this@PreviewFragment.templateId!!)

    override fun onDialogFragmentAction(
        tag: String,
        actionType: CTCTAlertDialogFragment.Action,
        editedText: String?,
        actionData: Parcelable?,
    ) {
        // Only the create-email tag with a POSITIVE action submits anything; a null edited text is
        // sent as "".
        when (tag) {
            "create_email_from_preview" -> {
                if (actionType == CTCTAlertDialogFragment.Action.POSITIVE) {
                    viewModel.actions.accept(
                        PreviewAction.SubmitEmail(
                            editedText ?: "",
                            templateId!!,
                        ),
                    )
                }
            }
        }
    }
}

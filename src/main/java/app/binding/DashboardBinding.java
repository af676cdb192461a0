/*
 * Gives typed access to the views of the act_dashboard layout: a DrawerLayout root with three
 * toolbars, a left drawer, many TextViews, a speed-dial button, overlay layers and several plain
 * views. inflate builds the layout and hands its root to bind. bind finds each required child by
 * id in a fixed sequence and throws, naming the first id that is not found. The root serves twice,
 * as the private rootView returned by getRoot and as the public drawerLayout field, so both refer
 * to one object. The binding's references are final and never change after construction.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBindings;

import com.melvevex.newton.widget.AddMenuOverlayLayout;
import com.melvevex.toolkit.R;
import com.melvevex.toolkit.campaign.view.OverlayContainer;
import com.melvevex.toolkit.settings.AccountInfoWidget;
import com.melvevex.widget.SearchToolbar;
import com.leinardi.android.speeddial.SpeedDialView;

public final class DashboardBinding {

    /**
     * The DrawerLayout given to bind; getRoot returns it, and drawerLayout holds the same
     * reference.
     */
    @NonNull
    private final DrawerLayout rootView;

    @NonNull
    public final AccountInfoWidget accountInfo;

    @NonNull
    public final SpeedDialView actionButton;

    @NonNull
    public final View actionButtonAnchor;

    @NonNull
    public final TextView actionCreate;

    @NonNull
    public final TextView actionHelp;

    @NonNull
    public final FrameLayout actionHelpCenter;

    @NonNull
    public final TextView actionSettings;

    @NonNull
    public final TextView appStatus;

    @NonNull
    public final TextView callSupportButton;

    @NonNull
    public final TextView callSupportHeader;

    @NonNull
    public final FrameLayout content;

    /**
     * Holds the ViewStub found at bind time. If the stub is later inflated, Android replaces it in
     * the hierarchy, and this field keeps pointing at the stub, not at the inflated view.
     */
    @NonNull
    public final ViewStub debugMenu;

    /**
     * Not looked up by id. bind fills it by casting the root itself, so it has no id of its own
     * that could go missing.
     */
    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final ScrollView drawerScrollView;

    /**
     * A Spinner found by R.id.folders, the same id name and R class that LibraryPickerBinding uses
     * for its Spinner.
     */
    @NonNull
    public final Spinner folders;

    @NonNull
    public final RelativeLayout leftDrawer;

    @NonNull
    public final View menuTopDivider;

    /**
     * launchScreen, mainLayout, overlayPanel and revealArea are declared here, but they are the
     * last four constructor parameters and the last four lookups in bind.
     */
    @NonNull
    public final View launchScreen;

    @NonNull
    public final View mainLayout;

    @NonNull
    public final View overlayPanel;

    @NonNull
    public final View revealArea;

    @NonNull
    public final AddMenuOverlayLayout overlay;

    @NonNull
    public final OverlayContainer overlayContainer;

    @NonNull
    public final FrameLayout rotate;

    @NonNull
    public final SearchToolbar searchToolbar;

    @NonNull
    public final Toolbar selectModeToolbar;

    @NonNull
    public final View statusBarBg;

    /**
     * Separate from selectModeToolbar and searchToolbar; bind requires all three to be present.
     */
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView trialDaysRemaining;

    @NonNull
    public final TextView viewCampaigns;

    @NonNull
    public final TextView viewContacts;

    @NonNull
    public final FrameLayout viewContactsWrapper;

    @NonNull
    public final TextView viewHome;

    @NonNull
    public final TextView viewLibrary;

    @NonNull
    public final TextView viewReporting;

    /**
     * Many parameters share a type, so a reordered argument still type-checks. The View parameters
     * include actionButtonAnchor, menuTopDivider, statusBarBg, launchScreen, mainLayout,
     * overlayPanel and revealArea. bind's call must list them in exactly this order, or fields
     * receive the wrong views.
     */
    private DashboardBinding(@NonNull DrawerLayout rootView, @NonNull AccountInfoWidget accountInfo,
            @NonNull SpeedDialView actionButton, @NonNull View actionButtonAnchor,
            @NonNull TextView actionCreate, @NonNull TextView actionHelp,
            @NonNull FrameLayout actionHelpCenter, @NonNull TextView actionSettings,
            @NonNull TextView appStatus, @NonNull TextView callSupportButton,
            @NonNull TextView callSupportHeader, @NonNull FrameLayout content,
            @NonNull ViewStub debugMenu, @NonNull DrawerLayout drawerLayout,
            @NonNull ScrollView drawerScrollView, @NonNull Spinner folders,
            @NonNull RelativeLayout leftDrawer, @NonNull View menuTopDivider,
            @NonNull AddMenuOverlayLayout overlay, @NonNull OverlayContainer overlayContainer,
            @NonNull FrameLayout rotate, @NonNull SearchToolbar searchToolbar,
            @NonNull Toolbar selectModeToolbar, @NonNull View statusBarBg, @NonNull Toolbar toolbar,
            @NonNull TextView trialDaysRemaining, @NonNull TextView viewCampaigns,
            @NonNull TextView viewContacts, @NonNull FrameLayout viewContactsWrapper,
            @NonNull TextView viewHome, @NonNull TextView viewLibrary,
            @NonNull TextView viewReporting, @NonNull View launchScreen, @NonNull View mainLayout,
            @NonNull View overlayPanel, @NonNull View revealArea) {
        this.rootView = rootView;
        this.accountInfo = accountInfo;
        this.actionButton = actionButton;
        this.actionButtonAnchor = actionButtonAnchor;
        this.actionCreate = actionCreate;
        this.actionHelp = actionHelp;
        this.actionHelpCenter = actionHelpCenter;
        this.actionSettings = actionSettings;
        this.appStatus = appStatus;
        this.callSupportButton = callSupportButton;
        this.callSupportHeader = callSupportHeader;
        this.content = content;
        this.debugMenu = debugMenu;
        this.drawerLayout = drawerLayout;
        this.drawerScrollView = drawerScrollView;
        this.folders = folders;
        this.leftDrawer = leftDrawer;
        this.menuTopDivider = menuTopDivider;
        this.overlay = overlay;
        this.overlayContainer = overlayContainer;
        this.rotate = rotate;
        this.searchToolbar = searchToolbar;
        this.selectModeToolbar = selectModeToolbar;
        this.statusBarBg = statusBarBg;
        this.toolbar = toolbar;
        this.trialDaysRemaining = trialDaysRemaining;
        this.viewCampaigns = viewCampaigns;
        this.viewContacts = viewContacts;
        this.viewContactsWrapper = viewContactsWrapper;
        this.viewHome = viewHome;
        this.viewLibrary = viewLibrary;
        this.viewReporting = viewReporting;
        this.launchScreen = launchScreen;
        this.mainLayout = mainLayout;
        this.overlayPanel = overlayPanel;
        this.revealArea = revealArea;
    }

    /**
     * Returns the same DrawerLayout object held in drawerLayout.
     */
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching, so the root gets no layout params from a
     * container.
     */
    @NonNull
    public static DashboardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false, because the true branch calls
     * parent.addView. Passing parent to the inflater with its attach flag false lets
     * LayoutInflater generate layout params from the parent without adding the view. addView then
     * attaches it, and bind runs afterwards either way.
     */
    @NonNull
    public static DashboardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.act_dashboard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup sets id first and breaks out of the labeled block if the child is null, so when
     * the block is left, id names the view that was missing. Views found earlier in the pass are
     * dropped, and no partial binding is returned.
     */
    @NonNull
    public static DashboardBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = R.id.account_info;
            // A child whose real type differs from the declared type fails with ClassCastException
            // at assignment, not with the missing-view message.
            AccountInfoWidget accountInfo = ViewBindings.findChildViewById(rootView, id);
            if (accountInfo == null) {
                break missingId;
            }

            id = R.id.actionButton;
            SpeedDialView actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.actionButtonAnchor;
            View actionButtonAnchor = ViewBindings.findChildViewById(rootView, id);
            if (actionButtonAnchor == null) {
                break missingId;
            }

            id = R.id.action_create;
            TextView actionCreate = ViewBindings.findChildViewById(rootView, id);
            if (actionCreate == null) {
                break missingId;
            }

            id = R.id.action_help;
            TextView actionHelp = ViewBindings.findChildViewById(rootView, id);
            if (actionHelp == null) {
                break missingId;
            }

            id = R.id.action_help_center;
            FrameLayout actionHelpCenter = ViewBindings.findChildViewById(rootView, id);
            if (actionHelpCenter == null) {
                break missingId;
            }

            id = R.id.action_settings;
            TextView actionSettings = ViewBindings.findChildViewById(rootView, id);
            if (actionSettings == null) {
                break missingId;
            }

            id = R.id.app_status;
            TextView appStatus = ViewBindings.findChildViewById(rootView, id);
            if (appStatus == null) {
                break missingId;
            }

            id = R.id.call_support_button;
            TextView callSupportButton = ViewBindings.findChildViewById(rootView, id);
            if (callSupportButton == null) {
                break missingId;
            }

            id = R.id.call_support_header;
            TextView callSupportHeader = ViewBindings.findChildViewById(rootView, id);
            if (callSupportHeader == null) {
                break missingId;
            }

            // The only id in this method taken from com.calmelia.androidsdk.R rather than the
            // toolkit R, so the layout's content view must carry that library's id.
            id = com.calmelia.androidsdk.R.id.content;
            FrameLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.debugMenu;
            ViewStub debugMenu = ViewBindings.findChildViewById(rootView, id);
            if (debugMenu == null) {
                break missingId;
            }

            // The cast happens mid-sequence, after debugMenu is found. A root that is not a
            // DrawerLayout throws ClassCastException here rather than the missing-view error, and
            // the lookups after this point are never reached.
            DrawerLayout drawerLayout = (DrawerLayout) rootView;

            id = R.id.drawer_scroll_view;
            ScrollView drawerScrollView = ViewBindings.findChildViewById(rootView, id);
            if (drawerScrollView == null) {
                break missingId;
            }

            id = R.id.folders;
            Spinner folders = ViewBindings.findChildViewById(rootView, id);
            if (folders == null) {
                break missingId;
            }

            id = R.id.left_drawer;
            RelativeLayout leftDrawer = ViewBindings.findChildViewById(rootView, id);
            if (leftDrawer == null) {
                break missingId;
            }

            id = R.id.menu_top_divider;
            View menuTopDivider = ViewBindings.findChildViewById(rootView, id);
            if (menuTopDivider == null) {
                break missingId;
            }

            // overlay and overlay_container are different ids with different types,
            // AddMenuOverlayLayout and OverlayContainer, and both must exist.
            id = R.id.overlay;
            AddMenuOverlayLayout overlay = ViewBindings.findChildViewById(rootView, id);
            if (overlay == null) {
                break missingId;
            }

            id = R.id.overlay_container;
            OverlayContainer overlayContainer = ViewBindings.findChildViewById(rootView, id);
            if (overlayContainer == null) {
                break missingId;
            }

            id = R.id.rotate;
            FrameLayout rotate = ViewBindings.findChildViewById(rootView, id);
            if (rotate == null) {
                break missingId;
            }

            id = R.id.search_toolbar;
            SearchToolbar searchToolbar = ViewBindings.findChildViewById(rootView, id);
            if (searchToolbar == null) {
                break missingId;
            }

            id = R.id.selectModeToolbar;
            Toolbar selectModeToolbar = ViewBindings.findChildViewById(rootView, id);
            if (selectModeToolbar == null) {
                break missingId;
            }

            id = R.id.status_bar_bg;
            View statusBarBg = ViewBindings.findChildViewById(rootView, id);
            if (statusBarBg == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.trial_days_remaining;
            TextView trialDaysRemaining = ViewBindings.findChildViewById(rootView, id);
            if (trialDaysRemaining == null) {
                break missingId;
            }

            id = R.id.view_campaigns;
            TextView viewCampaigns = ViewBindings.findChildViewById(rootView, id);
            if (viewCampaigns == null) {
                break missingId;
            }

            id = R.id.view_contacts;
            TextView viewContacts = ViewBindings.findChildViewById(rootView, id);
            if (viewContacts == null) {
                break missingId;
            }

            id = R.id.view_contacts_wrapper;
            FrameLayout viewContactsWrapper = ViewBindings.findChildViewById(rootView, id);
            if (viewContactsWrapper == null) {
                break missingId;
            }

            id = R.id.view_home;
            TextView viewHome = ViewBindings.findChildViewById(rootView, id);
            if (viewHome == null) {
                break missingId;
            }

            id = R.id.view_library;
            TextView viewLibrary = ViewBindings.findChildViewById(rootView, id);
            if (viewLibrary == null) {
                break missingId;
            }

            id = R.id.view_reporting;
            TextView viewReporting = ViewBindings.findChildViewById(rootView, id);
            if (viewReporting == null) {
                break missingId;
            }

            // These last four lookups match the final four constructor parameters. A missing
            // launch_screen, for example, leaves id as R.id.launch_screen after every earlier view
            // was found.
            id = R.id.launch_screen;
            View launchScreen = ViewBindings.findChildViewById(rootView, id);
            if (launchScreen == null) {
                break missingId;
            }

            id = R.id.main_layout;
            View mainLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainLayout == null) {
                break missingId;
            }

            id = R.id.overlay_panel;
            View overlayPanel = ViewBindings.findChildViewById(rootView, id);
            if (overlayPanel == null) {
                break missingId;
            }

            id = R.id.reveal_area;
            View revealArea = ViewBindings.findChildViewById(rootView, id);
            if (revealArea == null) {
                break missingId;
            }

            // The root reaches the constructor twice: once cast again as rootView and once as
            // drawerLayout from the earlier cast, giving the binding two fields for one object.
            return new DashboardBinding((DrawerLayout) rootView, accountInfo, actionButton,
                    actionButtonAnchor, actionCreate, actionHelp, actionHelpCenter, actionSettings,
                    appStatus, callSupportButton, callSupportHeader, content, debugMenu,
                    drawerLayout, drawerScrollView, folders, leftDrawer, menuTopDivider, overlay,
                    overlayContainer, rotate, searchToolbar, selectModeToolbar, statusBarBg, toolbar,
                    trialDaysRemaining, viewCampaigns, viewContacts, viewContactsWrapper, viewHome,
                    viewLibrary, viewReporting, launchScreen, mainLayout, overlayPanel, revealArea);
        }
        // getResourceName turns the numeric id into its package:type/entry form. For example, a
        // missing folders spinner yields a message ending in id/folders after the package prefix.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

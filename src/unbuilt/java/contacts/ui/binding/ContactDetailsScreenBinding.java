/*
 * Binds a contact details layout rooted at a DrawerLayout by finding each required child view by
 * ID and keeping typed references to them, including a nested ContactSectionBinding for the
 * included section. bind checks views one at a time in a fixed order. The first missing view stops
 * the chain and is reported by its resource name in a NullPointerException.
 */
package contacts.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import resources2.ViewIds;

public final class ContactDetailsScreenBinding {
    /**
     * Kept private with no getter; the public drawerLayout field refers to the same object.
     */
    @NonNull
    private final DrawerLayout rootView;
    @NonNull
    public final ComposeView composeView;
    @NonNull
    public final DrawerLayout drawerLayout;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final ContactSectionBinding includedSection;
    @NonNull
    public final View divider;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final WebView webView;

    /**
     * Parameters come in a different order from the field declarations (titleText before divider),
     * and bind passes them positionally, so the two must match.
     */
    private ContactDetailsScreenBinding(@NonNull DrawerLayout rootView, @NonNull ComposeView composeView, @NonNull DrawerLayout drawerLayout, @NonNull LinearLayout contentLayout, @NonNull ContactSectionBinding includedSection, @NonNull TextView titleText, @NonNull View divider, @NonNull TabLayout tabLayout, @NonNull TextView emptyText, @NonNull Toolbar toolbar, @NonNull WebView webView) {
        this.rootView = rootView;
        this.composeView = composeView;
        this.drawerLayout = drawerLayout;
        this.contentLayout = contentLayout;
        this.includedSection = includedSection;
        this.titleText = titleText;
        this.divider = divider;
        this.tabLayout = tabLayout;
        this.emptyText = emptyText;
        this.toolbar = toolbar;
        this.webView = webView;
    }

    @NonNull
    public static ContactDetailsScreenBinding bind(@NonNull View rootView) {
        // id is reassigned before every lookup so that, on failure, the exception names the view
        // being sought. For example, if the toolbar is absent, id still holds ViewIds.toolbarId
        // when control falls through.
        int id = ViewIds.composeViewId;
        ComposeView composeView = (ComposeView) ViewBindings.findChildViewById(rootView, id);
        if (composeView != null) {
            // The root is cast to DrawerLayout without any lookup, so a root of another type
            // throws ClassCastException here instead of the missing-view exception.
            DrawerLayout drawerLayout = (DrawerLayout) rootView;
            id = ViewIds.contentLayoutId;
            LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout != null) {
                id = ViewIds.includedSectionId;
                View includedSection = ViewBindings.findChildViewById(rootView, id);
                if (includedSection != null) {
                    // Binds the included section right away; if one of its own children is
                    // missing, ContactSectionBinding.bind throws with that child's ID.
                    ContactSectionBinding includedSectionBinding = ContactSectionBinding.bind(includedSection);
                    id = ViewIds.titleTextId;
                    TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (titleText != null) {
                        id = ViewIds.dividerId;
                        View divider = ViewBindings.findChildViewById(rootView, id);
                        if (divider != null) {
                            // The tab layout uses the framework ID android.R.id.tabs, not an app
                            // ID.
                            id = android.R.id.tabs;
                            TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
                            if (tabLayout != null) {
                                id = ViewIds.emptyTextId;
                                TextView emptyText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (emptyText != null) {
                                    id = ViewIds.toolbarId;
                                    Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
                                    if (toolbar != null) {
                                        id = ViewIds.webViewId;
                                        WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
                                        if (webView != null) {
                                            return new ContactDetailsScreenBinding((DrawerLayout) rootView, composeView, drawerLayout, contentLayout, includedSectionBinding, titleText, divider, tabLayout, emptyText, toolbar, webView);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when some lookup returned null; getResourceName turns the failing id into
        // its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

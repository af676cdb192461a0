/*
 * Binds the email preview screen, whose root is a DrawerLayout holding the main column and the
 * preview options drawer. inflate builds the tree without a parent and passes it to bind. bind
 * looks up nine views by id, binds the recipients subtree through PreviewRecipientsBinding, and
 * stores the root twice, as rootView and as drawerLayout. Lookups stop at the first missing id and
 * throw a NullPointerException naming it, so the order of the checks decides which id is reported
 * when several are absent.
 */
package databinding;

import android.view.LayoutInflater;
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
import com.melvevex.toolkit.R;

/**
 * Views of layout/fragment_preview.xml: the email preview's toolbar, template name, mobile and
 * desktop tabs, "previewing as" line, page, dialog host and the preview options drawer.
 */
public final class PreviewBinding {

    /**
     * The same object as drawerLayout; getRoot and the public field are two names for it.
     */
    @NonNull
    private final DrawerLayout rootView;

    @NonNull
    public final ComposeView composeView;

    /**
     * Not found by id: bind fills it with the root view itself.
     */
    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final LinearLayout insetsContainer;

    @NonNull
    public final View keyboardSpacer;

    @NonNull
    public final TextView previewingAs;

    @NonNull
    public final PreviewRecipientsBinding recipients;

    @NonNull
    public final TabLayout tabs;

    @NonNull
    public final TextView titleTemplate;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final WebView webView;

    private PreviewBinding(@NonNull DrawerLayout rootView, @NonNull ComposeView composeView,
            @NonNull DrawerLayout drawerLayout, @NonNull LinearLayout insetsContainer,
            @NonNull View keyboardSpacer, @NonNull TextView previewingAs,
            @NonNull PreviewRecipientsBinding recipients, @NonNull TabLayout tabs,
            @NonNull TextView titleTemplate, @NonNull Toolbar toolbar, @NonNull WebView webView) {
        this.rootView = rootView;
        this.composeView = composeView;
        this.drawerLayout = drawerLayout;
        this.insetsContainer = insetsContainer;
        this.keyboardSpacer = keyboardSpacer;
        this.previewingAs = previewingAs;
        this.recipients = recipients;
        this.tabs = tabs;
        this.titleTemplate = titleTemplate;
        this.toolbar = toolbar;
        this.webView = webView;
    }

    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.fragment_preview, null, false));
    }

    @NonNull
    public static PreviewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // findChildViewById searches only below the root, never the root itself, which is why
            // the drawer layout is taken from rootView by a cast instead of a lookup.
            id = R.id.compose_view;
            ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
            if (composeView == null) {
                break missingId;
            }
            // A layout missing compose_view reports that id first. Otherwise this cast throws
            // ClassCastException before the remaining lookups run if the root is not a
            // DrawerLayout.
            DrawerLayout drawerLayout = (DrawerLayout) rootView;
            id = R.id.insets_container;
            LinearLayout insetsContainer = ViewBindings.findChildViewById(rootView, id);
            if (insetsContainer == null) {
                break missingId;
            }
            id = R.id.keyboard_spacer;
            View keyboardSpacer = ViewBindings.findChildViewById(rootView, id);
            if (keyboardSpacer == null) {
                break missingId;
            }
            id = R.id.previewing_as;
            TextView previewingAs = ViewBindings.findChildViewById(rootView, id);
            if (previewingAs == null) {
                break missingId;
            }
            id = R.id.recipients;
            View recipients = ViewBindings.findChildViewById(rootView, id);
            if (recipients == null) {
                break missingId;
            }
            // Binding the recipients subtree here means a view missing inside it (apply or
            // recycler_view) throws from PreviewRecipientsBinding.bind, ahead of the tabs, title,
            // toolbar and web view checks.
            PreviewRecipientsBinding binding_recipients = PreviewRecipientsBinding.bind(recipients);
            id = R.id.tabs;
            TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
            if (tabs == null) {
                break missingId;
            }
            id = R.id.title_template;
            TextView titleTemplate = ViewBindings.findChildViewById(rootView, id);
            if (titleTemplate == null) {
                break missingId;
            }
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.web_view;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }
            // rootView is cast again for the constructor; this cannot fail here because the same
            // cast already succeeded above.
            return new PreviewBinding((DrawerLayout) rootView, composeView, drawerLayout,
                    insetsContainer, keyboardSpacer, previewingAs, binding_recipients, tabs,
                    titleTemplate, toolbar, webView);
        }
        // getResourceName gives the package-qualified name in package:id/entry form, so the
        // message identifies the view without needing the integer id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

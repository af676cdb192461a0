/*
 * Holds typed references to the views of the web-view screen's layout, found once by id so callers
 * skip repeated lookups. Callers get an instance from inflate, which inflates the layout, or from
 * bind on an existing view. Both go through bind, which checks that every expected child exists
 * and otherwise throws.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.melvevex.toolkit.R;

/**
 * Views of layout/activity_web_view.xml: the status bar spacer, toolbar, page and the help bar's
 * back, forward and reload buttons.
 */
public final class ActivityWebViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View appBar;

    @NonNull
    public final ImageButton back;

    @NonNull
    public final ImageButton forward;

    @NonNull
    public final LinearLayout helpView;

    @NonNull
    public final ImageButton reload;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final WebView webview;

    /**
     * Private so that each instance comes from bind, after all views have been found.
     */
    private ActivityWebViewBinding(@NonNull LinearLayout rootView, @NonNull View appBar,
            @NonNull ImageButton back, @NonNull ImageButton forward, @NonNull LinearLayout helpView,
            @NonNull ImageButton reload, @NonNull Toolbar toolbar, @NonNull WebView webview) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.back = back;
        this.forward = forward;
        this.helpView = helpView;
        this.reload = reload;
        this.toolbar = toolbar;
        this.webview = webview;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root is not attached to anything and its layout parameters
        // are not applied, so the caller must attach getRoot itself.
        return bind(inflater.inflate(R.layout.activity_web_view, null, false));
    }

    @NonNull
    public static ActivityWebViewBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup first stores its id, so a break out of this labelled block leaves id naming
        // the first view that was not found. On success, bind returns from inside the block.
        missingId: {
            id = R.id.appBar;
            View appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }
            id = R.id.back;
            ImageButton back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }
            id = R.id.forward;
            ImageButton forward = ViewBindings.findChildViewById(rootView, id);
            if (forward == null) {
                break missingId;
            }
            id = R.id.helpView;
            LinearLayout helpView = ViewBindings.findChildViewById(rootView, id);
            if (helpView == null) {
                break missingId;
            }
            id = R.id.reload;
            ImageButton reload = ViewBindings.findChildViewById(rootView, id);
            if (reload == null) {
                break missingId;
            }
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.webview;
            WebView webview = ViewBindings.findChildViewById(rootView, id);
            if (webview == null) {
                break missingId;
            }
            // The cast assumes the layout's root is a LinearLayout; any other root type throws
            // ClassCastException here.
            return new ActivityWebViewBinding((LinearLayout) rootView, appBar, back, forward,
                    helpView, reload, toolbar, webview);
        }
        // The missing view's resource name, such as the webview's, goes into the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

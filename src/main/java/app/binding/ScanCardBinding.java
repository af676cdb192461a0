/*
 * Binds the act_scan_card layout: a LinearLayout root with a content FrameLayout, a status bar
 * background view and a Toolbar. inflate builds the layout, and bind looks up the three children
 * in order, throwing with the name of the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.calmelia.androidsdk.R;

public final class ScanCardBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout content;

    @NonNull
    public final View statusBarBg;

    @NonNull
    public final Toolbar toolbar;

    private ScanCardBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout content,
            @NonNull View statusBarBg, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.content = content;
        this.statusBarBg = statusBarBg;
        this.toolbar = toolbar;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ScanCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent requires a non-null parent, because the view is added with
     * parent.addView after inflation rather than by the inflater.
     */
    @NonNull
    public static ScanCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(com.melvevex.toolkit.R.layout.act_scan_card, parent,
                false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScanCardBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            // R here is the imported com.calmelia.androidsdk.R, so content is matched against that
            // library's id. The other ids and the layout come from com.melvevex.toolkit.R, written
            // out in full.
            id = R.id.content;
            FrameLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = com.melvevex.toolkit.R.id.status_bar_bg;
            View statusBarBg = ViewBindings.findChildViewById(rootView, id);
            if (statusBarBg == null) {
                break missingId;
            }

            id = com.melvevex.toolkit.R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The LinearLayout cast runs only once all three children are found.
            return new ScanCardBinding((LinearLayout) rootView, content, statusBarBg, toolbar);
        }
        // If only the toolbar is absent, id still holds com.melvevex.toolkit.R.id.toolbar here, so
        // the message carries the toolbar's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

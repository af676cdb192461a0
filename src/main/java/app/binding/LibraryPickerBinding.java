/*
 * Binds the act_library_picker layout: a LinearLayout root holding two FrameLayout fragment
 * containers, a folders Spinner, a status bar background and a Toolbar. inflate builds the layout,
 * attaches it to a parent if asked, and calls bind. bind checks each required child by id in order
 * and throws, naming the first absent one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.melvevex.toolkit.R;

public final class LibraryPickerBinding {

    @NonNull
    private final LinearLayout rootView;

    /**
     * filesFragmentContainer and navigationFragmentContainer share the FrameLayout type, so the
     * constructor accepts them in swapped order without complaint. Their position in the argument
     * list decides which field gets which view.
     */
    @NonNull
    public final FrameLayout filesFragmentContainer;

    @NonNull
    public final Spinner folders;

    @NonNull
    public final FrameLayout navigationFragmentContainer;

    @NonNull
    public final View statusBarBg;

    @NonNull
    public final Toolbar toolbar;

    private LibraryPickerBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout filesFragmentContainer, @NonNull Spinner folders,
            @NonNull FrameLayout navigationFragmentContainer, @NonNull View statusBarBg,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.filesFragmentContainer = filesFragmentContainer;
        this.folders = folders;
        this.navigationFragmentContainer = navigationFragmentContainer;
        this.statusBarBg = statusBarBg;
        this.toolbar = toolbar;
    }

    /**
     * Returns the root LinearLayout, the same object bind received and cast.
     */
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LibraryPickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false and adds the view itself. A true attachToParent with a null
     * parent throws NullPointerException at addView.
     */
    @NonNull
    public static LibraryPickerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.act_library_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Every lookup assigns id before testing, so the break carries the failing id out of the
     * block. With filesFragmentContainer present and folders absent, the message names
     * R.id.folders, and nothing after it is searched.
     */
    @NonNull
    public static LibraryPickerBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = R.id.files_fragment_container;
            FrameLayout filesFragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (filesFragmentContainer == null) {
                break missingId;
            }

            id = R.id.folders;
            Spinner folders = ViewBindings.findChildViewById(rootView, id);
            if (folders == null) {
                break missingId;
            }

            id = R.id.navigation_fragment_container;
            FrameLayout navigationFragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (navigationFragmentContainer == null) {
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

            // The root cast to LinearLayout is the last step, and it can still fail with
            // ClassCastException after every child was found.
            return new LibraryPickerBinding((LinearLayout) rootView, filesFragmentContainer,
                    folders, navigationFragmentContainer, statusBarBg, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

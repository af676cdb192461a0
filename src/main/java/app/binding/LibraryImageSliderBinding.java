/*
 * Binds the act_library_image_slider layout: a LinearLayout root with a content FrameLayout, a
 * Toolbar, a MultiViewPager and a status bar background view. inflate builds the layout and passes
 * its root to bind. bind looks up the four children in a fixed order and throws with the resource
 * name of the first one missing.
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

import com.melvevex.view.MultiViewPager;
import com.calmelia.androidsdk.R;

public final class LibraryImageSliderBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout content;

    @NonNull
    public final Toolbar imageSliderToolbar;

    @NonNull
    public final MultiViewPager libraryImageSlider;

    @NonNull
    public final View statusBarBg;

    private LibraryImageSliderBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout content,
            @NonNull Toolbar imageSliderToolbar, @NonNull MultiViewPager libraryImageSlider,
            @NonNull View statusBarBg) {
        this.rootView = rootView;
        this.content = content;
        this.imageSliderToolbar = imageSliderToolbar;
        this.libraryImageSlider = libraryImageSlider;
        this.statusBarBg = statusBarBg;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LibraryImageSliderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is used only for layout params at inflation. The view is attached by addView when
     * attachToParent is true, which then requires a non-null parent.
     */
    @NonNull
    public static LibraryImageSliderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(com.melvevex.toolkit.R.layout.act_library_image_slider,
                parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LibraryImageSliderBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            // Here R is the imported com.calmelia.androidsdk.R, so content uses that library's id.
            // The layout and the other three ids are spelled out with com.melvevex.toolkit.R, and
            // swapping the class changes which id is searched for.
            id = R.id.content;
            FrameLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = com.melvevex.toolkit.R.id.image_slider_toolbar;
            Toolbar imageSliderToolbar = ViewBindings.findChildViewById(rootView, id);
            if (imageSliderToolbar == null) {
                break missingId;
            }

            id = com.melvevex.toolkit.R.id.library_image_slider;
            MultiViewPager libraryImageSlider = ViewBindings.findChildViewById(rootView, id);
            if (libraryImageSlider == null) {
                break missingId;
            }

            id = com.melvevex.toolkit.R.id.status_bar_bg;
            View statusBarBg = ViewBindings.findChildViewById(rootView, id);
            if (statusBarBg == null) {
                break missingId;
            }

            // Casting the root to LinearLayout happens only after all four children are found, so
            // a wrong root type surfaces as ClassCastException rather than the missing-view
            // message.
            return new LibraryImageSliderBinding((LinearLayout) rootView, content,
                    imageSliderToolbar, libraryImageSlider, statusBarBg);
        }
        // For example, a layout without the pager leaves id at library_image_slider, and the
        // message carries that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Holds typed references to the views of an already inflated layout, with a FrameLayout root. The
 * static bind looks each child up by id in a fixed order, stops at the first one that is absent
 * and throws with that id's resource name; otherwise it builds the binding through the private
 * constructor. One child is wrapped in a nested CardFormBinding, so that binding is created during
 * the same pass. Callers supply a root inflated elsewhere, because this class only binds.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.melvevex.toolkit.R;
import com.melvevex.toolkit.campaign.view.OverlayContainer;

import view.binding.CardFormBinding;

public final class CombinationBinding {

    /**
     * This is the root passed to bind, cast to FrameLayout; it is stored, but nothing in this
     * class reads it back.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout combinationContainer;

    /**
     * A nested binding built from the child with id combination_content, not the raw view.
     */
    @NonNull
    public final CardFormBinding combinationContent;

    @NonNull
    public final ScrollView combinationScroll;

    @NonNull
    public final OverlayContainer overlayContainer;

    @NonNull
    public final View statusBarBg;

    @NonNull
    public final Toolbar toolbar;

    private CombinationBinding(@NonNull FrameLayout rootView,
            @NonNull LinearLayout combinationContainer,
            @NonNull CardFormBinding combinationContent, @NonNull ScrollView combinationScroll,
            @NonNull OverlayContainer overlayContainer, @NonNull View statusBarBg,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.combinationContainer = combinationContainer;
        this.combinationContent = combinationContent;
        this.combinationScroll = combinationScroll;
        this.overlayContainer = overlayContainer;
        this.statusBarBg = statusBarBg;
        this.toolbar = toolbar;
    }

    @NonNull
    public static CombinationBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = R.id.combination_container;
            LinearLayout combinationContainer = ViewBindings.findChildViewById(rootView, id);
            if (combinationContainer == null) {
                break missingId;
            }

            id = R.id.combination_content;
            View combinationContent = ViewBindings.findChildViewById(rootView, id);
            if (combinationContent == null) {
                break missingId;
            }
            // Runs before the remaining ids are checked, so any exception from
            // CardFormBinding.bind surfaces ahead of a missing combination_scroll or later view.
            CardFormBinding binding_combinationContent = CardFormBinding.bind(combinationContent);

            id = R.id.combination_scroll;
            ScrollView combinationScroll = ViewBindings.findChildViewById(rootView, id);
            if (combinationScroll == null) {
                break missingId;
            }

            id = R.id.overlay_container;
            OverlayContainer overlayContainer = ViewBindings.findChildViewById(rootView, id);
            if (overlayContainer == null) {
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

            // The cast throws ClassCastException if the root is not a FrameLayout, and it runs
            // only after every child was found; this failure is separate from the missing-id path
            // below.
            return new CombinationBinding((FrameLayout) rootView, combinationContainer,
                    binding_combinationContent, combinationScroll, overlayContainer, statusBarBg,
                    toolbar);
        }
        // Reached only via break, with id holding the last id tried. For example, if only toolbar
        // is absent, id is R.id.toolbar and the message ends with its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

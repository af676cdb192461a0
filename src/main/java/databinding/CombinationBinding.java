/*
 * Gives typed access to the frag_combination screen: its toolbar, content container, nested
 * content layout, channels container and bottom inset spacer. There is no inflate here, so bind
 * must be handed a view tree that already exists. bind looks up the ids in field order and hands
 * the content_layout subtree to CombinationContentBinding.bind. One call therefore binds the whole
 * nested hierarchy, down to the social image views.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.melvevex.toolkit.R;

/**
 * Typed views of the frag_combination layout (the combined email and social post screen); bind
 * throws naming the first view it cannot find.
 */
public final class CombinationBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final View contentContainer;
    @NonNull
    public final CombinationContentBinding contentLayout;
    @NonNull
    public final LinearLayout channelsContainer;
    @NonNull
    public final View bottomInsetSpacer;

    private CombinationBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
            @NonNull View contentContainer, @NonNull CombinationContentBinding contentLayout,
            @NonNull LinearLayout channelsContainer, @NonNull View bottomInsetSpacer) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.contentContainer = contentContainer;
        this.contentLayout = contentLayout;
        this.channelsContainer = channelsContainer;
        this.bottomInsetSpacer = bottomInsetSpacer;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CombinationBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the last id tried, so after a break it names the missing view for the
        // message below the block.
        missingId: {
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.content_container;
            View contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }
            id = R.id.content_layout;
            View contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }
            // The nested bind runs before channels_container is checked. If a view inside
            // content_layout is missing, the exception comes from CombinationContentBinding.bind
            // and names that inner id, not one of this layout's.
            CombinationContentBinding bindingContentLayout = CombinationContentBinding.bind(contentLayout);
            id = R.id.channels_container;
            LinearLayout channelsContainer = ViewBindings.findChildViewById(rootView, id);
            if (channelsContainer == null) {
                break missingId;
            }
            id = R.id.bottom_inset_spacer;
            View bottomInsetSpacer = ViewBindings.findChildViewById(rootView, id);
            if (bottomInsetSpacer == null) {
                break missingId;
            }
            // Casting to LinearLayout throws ClassCastException if the root is some other view
            // type.
            return new CombinationBinding((LinearLayout) rootView, toolbar, contentContainer,
                    bindingContentLayout, channelsContainer, bottomInsetSpacer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

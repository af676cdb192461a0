/*
 * Binds the act_landing layout, whose root ConstraintLayout contains two FrameLayout slots,
 * in_app_notification and landing_content. inflate builds the layout and passes its root to bind.
 * bind casts the root, then finds both slots by id and throws, naming the first one that is
 * absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.melvevex.toolkit.R;

public final class LandingBinding {

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Same object as rootView; bind fills it by casting the root, not by an id lookup.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final FrameLayout inAppNotification;

    @NonNull
    public final FrameLayout landingContent;

    private LandingBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout rootLayout,
            @NonNull FrameLayout inAppNotification, @NonNull FrameLayout landingContent) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
        this.inAppNotification = inAppNotification;
        this.landingContent = landingContent;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LandingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true, parent must be non-null, because that branch calls
     * parent.addView.
     */
    @NonNull
    public static LandingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.act_landing, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The first line's cast throws ClassCastException for a root that is not a ConstraintLayout,
     * before any id is assigned. Every break path comes after id is set, so id is never read
     * unset. If landing_content alone is missing, id is R.id.landing_content when the block exits,
     * and the exception names it.
     */
    @NonNull
    public static LandingBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            id = R.id.in_app_notification;
            FrameLayout inAppNotification = ViewBindings.findChildViewById(rootView, id);
            if (inAppNotification == null) {
                break missingId;
            }

            id = R.id.landing_content;
            FrameLayout landingContent = ViewBindings.findChildViewById(rootView, id);
            if (landingContent == null) {
                break missingId;
            }

            return new LandingBinding((ConstraintLayout) rootView, rootLayout, inAppNotification,
                    landingContent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

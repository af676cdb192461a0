/*
 * Binds a root ConstraintLayout that holds a ComposeView and a ProgressBar; bind finds both by id
 * in that order and throws, naming the first one that is absent.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.melvevex.toolkit.R;

public final class ComposeProgressBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ComposeView composeView;

    @NonNull
    public final ProgressBar progressBar;

    private ComposeProgressBinding(@NonNull ConstraintLayout rootView,
            @NonNull ComposeView composeView, @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.composeView = composeView;
        this.progressBar = progressBar;
    }

    /**
     * rootView must be a ConstraintLayout. The cast at construction throws ClassCastException
     * otherwise, but only after both children are found.
     */
    @NonNull
    public static ComposeProgressBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = R.id.compose_view;
            ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
            if (composeView == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            return new ComposeProgressBinding((ConstraintLayout) rootView, composeView,
                    progressBar);
        }
        // id still holds the lookup that failed, for example R.id.progressBar when only the bar is
        // missing, so the message names that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the recipients drawer content: the apply button and the recipient RecyclerView under a
 * LinearLayout root. PreviewBinding.bind calls bind on the recipients view it found. inflate
 * offers the same binding for a tree created on its own, with no parent. bind looks up apply
 * before recycler_view, so if both are absent the error names apply.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.melvevex.toolkit.R;

/**
 * Views of layout/preview_recipients.xml: the preview options drawer's recipient list and its
 * apply button.
 */
public final class PreviewRecipientsBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button apply;

    @NonNull
    public final RecyclerView recyclerView;

    private PreviewRecipientsBinding(@NonNull LinearLayout rootView, @NonNull Button apply,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.apply = apply;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PreviewRecipientsBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.preview_recipients, null, false));
    }

    @NonNull
    public static PreviewRecipientsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.apply;
            Button apply = ViewBindings.findChildViewById(rootView, id);
            if (apply == null) {
                break missingId;
            }
            id = R.id.recycler_view;
            // The lookup's type comes from the variable, so a view under recycler_view that is not
            // a RecyclerView fails with ClassCastException, not the missing-view error.
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            return new PreviewRecipientsBinding((LinearLayout) rootView, apply, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
